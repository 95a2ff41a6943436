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
 * A text apply dialog: a title, a sub title, a primary and an optional secondary action.
 */
class ApplyDialogConfiguration(
    val jobInfo: ApplyJobInfo,
    @StringRes val title: Int,
    @StringRes val subTitle: Int,
    val primaryLabel: String,
    val primaryAction: () -> Unit,
    val showPrimary: Boolean,
    @StringRes val secondaryLabel: Int,
    val secondaryAction: () -> Unit,
    val showSecondary: Boolean,
    val cancelAction: () -> Unit,
    val showOptions: Boolean = true,
)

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
 * The first apply with the resume on file ([fileName]).
 */
class ApplyConfirmationParams(
    val jobInfo: ApplyJobInfo,
    val fileName: String,
    @StringRes val title: Int,
    @StringRes val message: Int,
    @StringRes val primaryLabel: Int,
    val primaryAction: () -> Unit,
    val showPrimary: Boolean,
    @StringRes val secondaryLabel: Int,
    val secondaryAction: () -> Unit,
    val showSecondary: Boolean,
    val cancelAction: () -> Unit,
    val profileAvatarData: ProfileAvatarData,
)

/**
 * The resume on file ([fileName]) can't be read: upload another one or leave.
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
 * The choice between applying with the profile and with the resume. [selectedApplyMethod] is
 * what the user picked when [onCancel] (the dialog's apply button) hands the dialog back.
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
) {
    var selectedApplyMethod: ApplyMethod = ApplyMethod.WITH_DOCUMENT
}
