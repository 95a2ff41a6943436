package com.zenderex.app.svx.apply

import androidx.annotation.StringRes
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.job.model.ApplyMethod
import image.AuthorizedImageUrl as ProfileAvatarData

/**
 * The job an apply dialog is about, as its header shows it.
 */
data class ApplyJobInfo(
    val jobId: String,
    val companyName: String?,
    val title: String,
    val location: String?,
)

/**
 * The applicant as the profile apply dialogs show them.
 */
data class ApplicantSummary(
    val fullName: String,
    val location: String?,
)

/**
 * A text apply dialog: a title, a sub title, a primary and an optional secondary action
 * (the text and the required phone bottom sheets of ApplyDialogFactory). [cancelAction] runs when
 * the sheet is cancelled or closed; a button closes the sheet after its action when its
 * dismissOn... flag is set.
 */
class ApplyDialogConfiguration(
    val jobInfo: ApplyJobInfo,
    @StringRes val title: Int,
    @StringRes val subTitle: Int,
    val primaryLabel: String,
    primaryAction: () -> Unit,
    val showPrimary: Boolean,
    @StringRes val secondaryLabel: Int,
    secondaryAction: () -> Unit,
    val showSecondary: Boolean,
    cancelAction: () -> Unit,
    val showOptions: Boolean = true,
    val dismissOnPrimaryAction: Boolean = true,
    val dismissOnSecondaryAction: Boolean = true,
) {
    val onPrimaryAction: () -> Unit = primaryAction
    val onSecondaryAction: () -> Unit = secondaryAction
    val onDismiss: () -> Unit = cancelAction
}

/**
 * The applicant's summary shown before a profile apply.
 */
class UserApplyConfiguration(
    val jobInfo: ApplyJobInfo,
    val applicantSummary: ApplicantSummary,
    @StringRes val title: Int,
    @StringRes val confirmLabel: Int,
    val onConfirm: () -> Unit,
    val includeCancel: Boolean,
    @StringRes val cancelLabel: Int,
    val onPrimaryAction: () -> Unit,
    val showOptions: Boolean,
    val onDismiss: () -> Unit,
    val profileLoadingVisibility: Visibility = Visibility.Gone,
    val profileAvatarData: ProfileAvatarData,
)

/**
 * The first apply with the resume on file ([fileName]) (the document bottom sheet of
 * ApplyDialogFactory).
 */
class ApplyConfirmationParams(
    val jobInfo: ApplyJobInfo,
    val fileName: String,
    @StringRes val title: Int,
    @StringRes val message: Int,
    @StringRes val primaryLabel: Int,
    val onPrimaryAction: () -> Unit,
    val showPrimary: Boolean,
    @StringRes val secondaryLabel: Int,
    val onSecondaryAction: () -> Unit,
    val showSecondary: Boolean,
    val onDismiss: () -> Unit,
    val profileAvatarData: ProfileAvatarData,
    val dismissOnPrimaryAction: Boolean = true,
    val dismissOnSecondaryAction: Boolean = true,
)

/**
 * The resume on file ([fileName]) can't be read: upload another one or leave (the corrupted
 * resume bottom sheet of ApplyDialogFactory).
 */
class CorruptedFileDialogConfig(
    @StringRes val title: Int,
    val jobInfo: ApplyJobInfo,
    @StringRes val message: Int,
    val fileName: String,
    @StringRes val confirmLabel: Int,
    @StringRes val cancelLabel: Int,
    val onPrimaryAction: () -> Unit,
    val onDismiss: () -> Unit,
    val profileAvatarData: ProfileAvatarData,
)

/**
 * The choice between applying with the profile and with the resume (the generic bottom sheet of
 * ApplyDialogFactory). [selectedApplyMethod] is what the user picked when the primary (apply)
 * button hands the dialog back to [onCancel]; the secondary button runs [onResultAction], the
 * cancel button [onNegativeAction].
 */
class ApplyMethodDialog(
    val jobInfo: ApplyJobInfo,
    @StringRes val title: Int,
    @StringRes val negativeLabel: Int,
    val showResume: Boolean,
    val onResultAction: () -> Unit,
    val onCancel: (ApplyMethodDialog) -> Unit,
    val showOptions: Boolean,
    val onDismiss: () -> Unit,
    val onNegativeAction: () -> Unit,
    val dismissOnPrimaryAction: Boolean = true,
) {
    var selectedApplyMethod: ApplyMethod = ApplyMethod.WITH_DOCUMENT

    val onPrimaryAction: (ApplyMethodDialog) -> Unit = onCancel
    val onSecondaryAction: () -> Unit = onResultAction
    val onCancelAction: () -> Unit = onNegativeAction
}
