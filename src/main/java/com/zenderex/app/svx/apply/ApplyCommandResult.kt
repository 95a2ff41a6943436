package com.zenderex.app.svx.apply

import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.jobs.apply.presentation.AppliedJobParams
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.svx.applyoptions.CompleteProfileNavigationMode

/**
 * What [JobApplyViewModel]'s apply flow asks its screen to do: show an apply dialog, open a
 * screen (some for a result, whose callbacks re-enter the flow), track a screen or pick a file.
 * [ApplyCommandHandler] carries each one out.
 */
sealed class ApplyCommandResult

/** Tracks [screen] as shown. */
class ScreenTrackEvent(val screen: AppScreenName) : ApplyCommandResult()

/** Opens the apply page of an offsite job ([payload] is its URL). */
class ErrorMessageEvent(val payload: String) : ApplyCommandResult()

/** Asks for an in-app review. */
object RateAppEvent : ApplyCommandResult()

/** Lets the user pick a new resume file; the pick comes back to [JobApplyViewModel.onFilePicked]. */
object ClearDialogEvent : ApplyCommandResult()

/** The text apply dialog (diversity questions, work authorization). */
class DiversityQuestionsEvent(val payload: ApplyDialogConfiguration) : ApplyCommandResult()

/** The dialog that asks for a missing phone number. */
class MissingPhoneEvent(val payload: ApplyDialogConfiguration) : ApplyCommandResult()

/** The applicant's summary before a profile apply (first apply, incomplete profile). */
class FirstApplyEvent(val payload: UserApplyConfiguration) : ApplyCommandResult()

/** The choice between applying with the profile and with the resume. */
class ApplyMethodDialogEvent(val payload: ApplyMethodDialog) : ApplyCommandResult()

/** The first apply with the resume on file. */
class ConfirmDialogEvent(val payload: ApplyConfirmationParams) : ApplyCommandResult()

/** The resume on file can't be read. */
class CorruptedFileDialogEvent(val payload: CorruptedFileDialogConfig) : ApplyCommandResult()

/** Opens the profile's basic info with the fields the job requires. */
class BasicInfoEvent(val payload: List<BasicInfoData.Field>) : ApplyCommandResult()

/** Opens the apply requirements with the fields the job requires. */
class ApplyOptionsEvent(val payload: List<BasicInfoData.Field>) : ApplyCommandResult()

/** Edits the required profile fields; [onDismiss] runs when the user comes back. */
class ViewProfileEvent(
    val payload: List<BasicInfoData.Field>,
    val onDismiss: () -> Unit,
) : ApplyCommandResult()

/** Shows the user's documents; [onDismiss] runs when the user comes back. */
class ViewDocumentsEvent(
    val payload: List<BasicInfoData.Field>,
    val onDismiss: () -> Unit,
) : ApplyCommandResult()

/**
 * Shows the resume on file; [onPositive] applies with it once the user confirms, [onNegative] runs
 * when the user backs out.
 */
class ViewMyDocumentEvent(
    val onNegative: () -> Unit,
    val onPositive: () -> Unit,
) : ApplyCommandResult()

/**
 * Completes the profile (apply options) in [mode]; [onResult] gets whether a resume was uploaded,
 * [onCancel] runs when the user backs out.
 */
class ProfileNavigationEvent(
    val requiredProfileData: List<BasicInfoData.Field>,
    val mode: CompleteProfileNavigationMode,
    val onResult: (Boolean?) -> Unit,
    val onCancel: () -> Unit,
) : ApplyCommandResult()

/** The job's knockout questions; [onPositive] once answered, [onNegative] when left. */
class NavigateKnockoutEvent(
    val jobId: String,
    val companyName: String,
    val onPositive: () -> Unit,
    val onNegative: () -> Unit,
) : ApplyCommandResult()

/** The email verification an apply needs; [onPositive] once verified, [onNegative] when left. */
class ApplyConsentEvent(
    val onNegative: () -> Unit,
    val onPositive: () -> Unit,
) : ApplyCommandResult()

/**
 * The diversity question (the profile's visibility settings hold the answer); [onPositive] once
 * answered, [onNegative] when left.
 */
class DiversityDialogEvent(
    val onPositive: () -> Unit,
    val onNegative: () -> Unit,
) : ApplyCommandResult()

/**
 * Completes the basic info in the onboarding flow: [payload] runs when the user backs out of it,
 * [extra] with its result once it is done.
 */
class CompleteBasicInfoEvent(
    val payload: () -> Unit,
    val extra: (Boolean?) -> Unit,
) : ApplyCommandResult()

/** The apply was sent: shows its confirmation. */
class AppliedJobEvent(val payload: AppliedJobParams) : ApplyCommandResult()
