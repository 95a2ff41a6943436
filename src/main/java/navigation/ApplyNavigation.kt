package navigation

import com.zenderex.app.jobs.apply.presentation.ApplyConfirmationParams
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.svx.applyoptions.CompleteProfileNavigationMode

/**
 * Where the apply flow sends its screen next: the step dialogs and the end of an apply hand one of
 * these to the screen's navigation callback, which opens the screen it names.
 */
sealed interface ApplyNavigation {
    /** The employer's knockout questions for job [jobId] of company [companyName] come first. */
    data class Redirect(val jobId: String, val companyName: String, val previewMode: Boolean?) : ApplyNavigation

    /** The user has to sign in before applying. */
    data object Finish : ApplyNavigation

    /** The application was sent: the apply confirmation opens with [params]. */
    data class Completed(val params: ApplyConfirmationParams) : ApplyNavigation

    /** The apply failed; [message] says why. */
    data class Error(val message: String) : ApplyNavigation

    /** The resume document can't be read: the user picks a new one to upload. */
    data object Dismiss : ApplyNavigation

    /** The user views the resume document the first apply is sent with. */
    data object Retry : ApplyNavigation

    /** The user views the profile the first apply to job [jobId] is sent with. */
    data class Detail(val jobId: String) : ApplyNavigation

    /** The user adds to the profile the phone number the job asks for. */
    data object Refresh : ApplyNavigation

    /**
     * The user views the ways to apply to job [jobId] with profile [profileId], which lacks
     * [requiredData]; [navigationMode] says which part of the profile to complete.
     */
    data class Submit(
        val jobId: String,
        val profileId: String?,
        val requiredData: List<BasicInfoData.Field>,
        val navigationMode: CompleteProfileNavigationMode,
    ) : ApplyNavigation

    /** The user reads what applying to job [jobId] needs: [requiredData]. */
    data class Cancel(val jobId: String, val requiredData: List<BasicInfoData.Field>) : ApplyNavigation

    /** While picking how to apply to job [jobId], the user views the profile. */
    data class MethodSelected(val jobId: String) : ApplyNavigation

    /** While picking how to apply to job [jobId], the user views the resume document. */
    data class MethodCancelled(val jobId: String) : ApplyNavigation
}
