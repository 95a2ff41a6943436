/*
 * Runs the job-apply flow as an abstract view model and reports every dialog, navigation and
 * message to the screen as an event on eventStream. startApplyFlow enters applyToJob, which
 * handles guest offsite, offsite and onsite jobs. For onsite jobs it stores a rerun of itself in
 * resumeCallback and then walks a fixed chain of checks, stopping at the first one that needs user
 * input. Each dialog action saves any choice it carries and then invokes resumeCallback, so the
 * whole chain runs again against fresh data. Subclasses supply showErrorMessage, and
 * noWorkAuthorization carries the work authorization answer across reruns of one attempt.
 */
package com.zenderex.app.svx.apply

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.raise.either
import image.AuthorizedImageUrl as ProfileAvatarData
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import base.BaseViewModel
import result.Result
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.apply.data.ApplyResumeType
import com.zenderex.app.apply.domain.ApplyDomainError as ApplyError
import com.zenderex.app.apply.usecase.CompleteApplyUseCase
import com.zenderex.app.data.ProfileAvatarRepository
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.errors.DataSourceError
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.model.ApplyMethod
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.rateapp.RateAppShowInteractor
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.domain.user.UserProfile as Profile
import com.zenderex.app.jobs.apply.presentation.AppliedJobParams
import com.zenderex.app.jobs.domain.JobsDomainRepository
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsError
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.onboarding.domain.user.ResumeDocumentError
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.svx.applyoptions.CompleteProfileNavigationMode
import encoding.ParamEncoder as CountryCode
import jobmodel.Job
import jobdetails.JobDetails
import jobdetails.toJobDetails
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import logging.Logger
import messages.ErrorMapper as UiMessage
import com.lorsalin.jobr.R.string as StringRes
import strings.StringsProvider
import com.zenderex.app.analytics.events.resume.ResumeUploadEvent as ResumeUploadedEvent
import visibility.setVisible

/**
 * Holds no job of its own between attempts: the job, analytics and callbacks live only inside
 * resumeCallback, so a rerun always repeats the most recent applyToJob call. Many steps run their
 * work inside launch from BaseViewModel and return at once, which means a caller can't wait for a
 * rerun started from a dialog action.
 */
abstract class JobApplyViewModel(
    private val jobsInteractor: JobsDomainRepository,
    private val appJobInteractor: AppJobInteractor,
    private val profileInteractor: ProfileInteractor,
    private val profileRepository: ProfileRepository,
    private val lookupInteractor: AppLookupInteractor,
    private val rateAppShowInteractor: RateAppShowInteractor,
    private val stringsProvider: StringsProvider,
    private val appModeInteractor: AppModeInteractor,
    private val documentsInteractor: DocumentsInteractor,
    private val locationInteractor: LocationInteractor,
    private val avatarRepository: ProfileAvatarRepository,
    private val knockoutQuestionsInteractor: KnockoutQuestionsInteractor,
    private val analyticsEventBus: AnalyticsTracker,
    private val completeApplyUseCase: CompleteApplyUseCase,
    baseCoroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(baseCoroutineDispatcher) {

    // Re-runs the apply flow once a dialog step has been completed.
    private var resumeCallback: (suspend () -> Unit)? = null

    // Set once the work authorization question has been answered for the current apply attempt.
    private var noWorkAuthorization: Boolean = false

    /**
     * One stream carries both screen-tracking events and dialog events. Each show* helper sends
     * the ScreenTrackEvent first and the dialog event second.
     */
    val eventStream = SingleLiveEvent<ApplyCommandResult>()
    /**
     * Shown only while a picked resume uploads in onFilePicked, and hidden again after the rerun
     * that follows the upload.
     */
    val applyLoadingVisibility = NonNullObservableField(Visibility.Gone)
    /**
     * Shown by startApplyFlow and hidden by each of the three callbacks that startApplyFlow wraps
     * around the caller's own callbacks.
     */
    val submitLoadingVisibility = NonNullObservableField(Visibility.Gone)

    /**
     * Loads the user's jobs when the view model is created, and skips this in guest mode.
     */
    init {
        launch {
            if (!appModeInteractor.isGuestMode()) {
                appJobInteractor.getUserJobs()
            }
        }
    }

    /**
     * Both buttons are wired by the caller: onRetry becomes the confirm action, and the primary
     * action opens the basic info dialog for the same required fields. Unlike the first-apply
     * dialog built below, it sets profileLoadingVisibility to Visible.
     */
    private fun buildProfileIncompleteDialog(
        applicantSummary: ApplicantSummary,
        jobInfo: ApplyJobInfo,
        avatarData: ProfileAvatarData,
        requiredProfileData: List<BasicInfoData.Field>,
        onCancel: () -> Unit,
        onRetry: () -> Unit
    ): UserApplyConfiguration {
        return UserApplyConfiguration(
            jobInfo = jobInfo,
            applicantSummary = applicantSummary,
            title = StringRes.profileIncompleteTitle,
            confirmLabel = StringRes.profileIncompleteConfirm,
            onConfirm = onRetry,
            includeCancel = true,
            cancelLabel = StringRes.profileIncompleteCancel,
            onPrimaryAction = { showBasicInfoDialog(requiredProfileData) },
            showOptions = false,
            onDismiss = { onCancel() },
            profileLoadingVisibility = Visibility.Visible,
            profileAvatarData = avatarData
        )
    }

    /**
     * Sends the message to the screen before it runs the callback, so the screen sees the text
     * first. applyToJob uses this with onSuccess for guest offsite jobs.
     */
    private fun showMessageAndInvoke(message: String, onCancel: () -> Unit) {
        eventStream.setValue(ErrorMessageEvent(message))
        onCancel()
    }

    /**
     * An AlreadyApplied error still counts as a failure here. handleApplyResult shows the matching
     * message and then calls onFailure, and onSuccess runs only on Right.
     */
    private suspend fun performApplyWithProfile(
        job: Job,
        analytics: JobContextAnalytics,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        appJobInteractor.apply(job, ApplyResumeType.PROFILE, analytics)
            .onRight { onSuccess() }
            .onLeft { handleApplyResult(it, onFailure) }
    }

    /**
     * Same as performApplyWithProfile except that it sends ApplyResumeType.RESUME_DOCUMENT, so the
     * uploaded document is used instead of the profile.
     */
    private suspend fun performApplyWithResume(
        job: Job,
        analytics: JobContextAnalytics,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        appJobInteractor.apply(job, ApplyResumeType.RESUME_DOCUMENT, analytics)
            .onRight { onSuccess() }
            .onLeft { handleApplyResult(it, onFailure) }
    }

    /**
     * The secondary button is hidden and its action does nothing, so the user can only take the
     * primary action or cancel. The primary action is launched because
     * onPhoneNumberDialogUpdateProfileSelected is a suspend function. A null company name becomes
     * an empty string in the message.
     */
    private fun buildMissingPhoneNumberDialog(
        jobInfo: ApplyJobInfo,
        requiredProfileData: List<BasicInfoData.Field>,
        onCancel: () -> Unit
    ): ApplyDialogConfiguration {
        return ApplyDialogConfiguration(
            jobInfo = jobInfo,
            title = StringRes.missingPhoneTitle,
            subTitle = StringRes.missingPhoneConfirm,
            primaryLabel = stringsProvider.getMissingPhoneNumberMessage(jobInfo.companyName ?: ""),
            primaryAction = { launch { onPhoneNumberDialogUpdateProfileSelected(requiredProfileData) } },
            showPrimary = true,
            secondaryLabel = StringRes.missingPhoneCancel,
            secondaryAction = { },
            showSecondary = false,
            cancelAction = { onCancel() },
            showOptions = false
        )
    }

    /**
     * Does nothing when resumeCallback is null, for example after clearResumeCallbackAndInvoke has
     * run or before the first onsite attempt.
     */
    internal fun restartApply() {
        launch {
            resumeCallback?.invoke()
        }
    }

    /**
     * The save and the rerun happen in order inside one coroutine, so the rerun reads the new
     * method from getApplyMethod. restartApply then starts one more coroutine for the rerun
     * itself.
     */
    private fun restartApplyWithMethod(applyMethod: ApplyMethod) {
        launch {
            profileInteractor.saveApplyMethod(applyMethod)
            restartApply()
        }
    }

    /**
     * Only ASK_ME_NEXT_TIME can return true, and only when the profile has a resume document. With
     * no document the flow falls through to the later checks in applyOnsiteJob.
     */
    private fun isAskMeNextTimeMethod(applyMethod: ApplyMethod, profile: Profile): Boolean {
        return when (applyMethod) {
            ApplyMethod.ASK_ME_NEXT_TIME -> profile.hasResumeDocument()
            else -> false
        }
    }

    /**
     * The primary label is built from the country name looked up for the code. The primary action
     * saves the authorization for the raw code, and the decline action sets noWorkAuthorization;
     * both then rerun the flow.
     */
    private fun buildWorkAuthorizationDialog(
        jobInfo: ApplyJobInfo,
        countryCode: String,
        onCancel: () -> Unit
    ): ApplyDialogConfiguration {
        val normalizedCountry = normalizeCountryName(countryCode)
        return ApplyDialogConfiguration(
            jobInfo = jobInfo,
            title = StringRes.workAuthorizationTitle,
            subTitle = StringRes.workAuthorizationConfirm,
            primaryLabel = normalizedCountry,
            primaryAction = { onHasWorkAuthorizationSelected(countryCode) },
            showPrimary = true,
            secondaryLabel = StringRes.workAuthorizationDecline,
            secondaryAction = { onNoWorkAuthorizationSelected() },
            showSecondary = true,
            cancelAction = { onCancel() }
        )
    }

    /**
     * True only when the stored document is corrupted and the method would use it. For example, a
     * corrupted document with WITH_PROFILE returns false, so the flow goes on without the
     * corrupted-file dialog.
     */
    private fun requiresDocumentForApply(profile: Profile, applyMethod: ApplyMethod): Boolean {
        if (!profile.isDocumentCorrupted()) return false
        return applyMethod == ApplyMethod.WITH_DOCUMENT || applyMethod == ApplyMethod.NOT_SPECIFIED
    }

    /**
     * Only the first location is checked. A job listed as [CA, US] returns false, and a job with
     * no locations returns false. For a US first location the result depends only on the diversity
     * answers.
     */
    private fun requiresUsWorkAuthorization(job: Job, profile: Profile): Boolean {
        val firstLocation = job.jobPosting.locations.firstOrNull() ?: return false
        if (firstLocation.country != "US") return false
        return !profile.hasAnsweredDiversityQuestions()
    }

    /**
     * True when the profile's email is not verified. Both apply paths then show ApplyConsentEvent
     * (the email verification) instead of applying.
     */
    private fun lacksDocumentOption(profile: Profile): Boolean {
        return profile.emailVerified != true
    }

    /**
     * A Left from the interactor is logged and turned into DataSourceError. A Right is returned as
     * it is, so the caller either gets a Boolean or an exception and never sees a Left.
     */
    @Throws(DataSourceError::class)
    private suspend fun shouldShowKnockoutQuestions(jobId: JobId): Boolean {
        val result = either<KnockoutQuestionsError, Boolean> {
            // The interactor is brought into scope with with(), so its shouldShowKnockoutQuestions
            // can raise a KnockoutQuestionsError into the either block.
            with(knockoutQuestionsInteractor) { shouldShowKnockoutQuestions(jobId.value) }
        }
        return when (result) {
            is Either.Right -> result.value
            is Either.Left -> {
                Logger.error("Error while checking if knockout questions should be shown: " + result.value.message)
                throw DataSourceError()
            }
        }
    }

    /**
     * Arguments are positional, so their order must match ApplyConfirmationParams. A null file
     * name becomes an empty string. The second action opens the document view through
     * onViewMyDocumentClicked and keeps onApply for it.
     */
    private fun buildFirstApplyWithDocumentDialog(
        fileName: String?,
        jobInfo: ApplyJobInfo,
        avatarData: ProfileAvatarData,
        onApply: () -> Unit,
        onCancel: () -> Unit
    ): ApplyConfirmationParams {
        return ApplyConfirmationParams(
            jobInfo,
            fileName ?: "",
            StringRes.firstApplyTitle,
            StringRes.resumeMessage,
            StringRes.applyButton,
            onApply,
            true,
            StringRes.viewDocumentButton,
            { onViewMyDocumentClicked(onApply) },
            true,
            { onCancel() },
            avatarData
        )
    }

    /**
     * True only when the job asks for a phone number and the profile has none. For example,
     * required and missing gives true, while not required and missing gives false.
     */
    private fun isProfileRequiredWithoutDocument(requiresPhoneNumber: Boolean, hasPhoneNumber: Boolean): Boolean {
        return requiresPhoneNumber && !hasPhoneNumber
    }

    /**
     * isProfileComplete may check the address, so building the dialog has to suspend, which is why
     * this helper is a suspend function.
     */
    private suspend fun showApplyMethodDialog(
        jobInfo: ApplyJobInfo,
        profile: Profile,
        requiredProfileData: List<BasicInfoData.Field>,
        onCancel: () -> Unit
    ) {
        val configuration = buildApplyMethodDialog(jobInfo, isProfileComplete(profile), requiredProfileData, onCancel)
        eventStream.setValue(ScreenTrackEvent(AppScreenName.APPLY_DIALOG_SELECT_APPLY_METHOD))
        eventStream.setValue(ApplyMethodDialogEvent(configuration))
    }

    /**
     * The upload-new action passed in by applyOnsiteJob only clears the dialog. No rerun is wired
     * to this dialog itself.
     */
    private fun showCorruptedFileDialog(
        fileName: String?,
        jobInfo: ApplyJobInfo,
        onUploadNew: () -> Unit,
        onCancel: () -> Unit,
        avatarData: ProfileAvatarData
    ) {
        val configuration = CorruptedFileDialogConfig(
            StringRes.corruptedFileTitle,
            jobInfo,
            StringRes.resumeMessage,
            fileName ?: "",
            StringRes.corruptedFileConfirm,
            StringRes.corruptedFileCancel,
            onUploadNew,
            onCancel,
            avatarData
        )
        eventStream.setValue(ScreenTrackEvent(AppScreenName.APPLY_DIALOG_CORRUPTED_FILE))
        eventStream.setValue(CorruptedFileDialogEvent(configuration))
    }

    /**
     * A chosen method arrives through onCancel, which saves dialog.selectedApplyMethod and reruns.
     * onDismiss is the action that calls the caller's cancel callback, and the negative action
     * opens the documents view.
     */
    private fun buildApplyMethodDialog(
        jobInfo: ApplyJobInfo,
        showResume: Boolean,
        requiredProfileData: List<BasicInfoData.Field>,
        onCancel: () -> Unit
    ): ApplyMethodDialog {
        return ApplyMethodDialog(
            jobInfo = jobInfo,
            title = StringRes.applyMethodTitle,
            negativeLabel = StringRes.applyButton,
            showResume = showResume,
            onResultAction = { showRequiredProfileDataAction(requiredProfileData) },
            onCancel = { onApplyDialogSelected(it) },
            showOptions = true,
            onDismiss = { onCancel() },
            onNegativeAction = { showViewDocumentsAction(requiredProfileData) }
        )
    }

    /**
     * Sends the screen-tracking event and then the dialog. The dialog's primary action leads to
     * onDiversityDialogAnswerSelected.
     */
    private fun showDiversityQuestions(jobInfo: ApplyJobInfo, onCancel: () -> Unit) {
        val configuration = buildDiversityQuestionsDialog(jobInfo, onCancel)
        eventStream.setValue(ScreenTrackEvent(AppScreenName.APPLY_DIALOG_DIVERSITY_QUESTIONS))
        eventStream.setValue(DiversityQuestionsEvent(configuration))
    }

    /**
     * Uses FirstApplyEvent, the same event type as the profile-incomplete dialog, but with a
     * different screen name.
     */
    private fun showFirstApplyDialog(
        applicantSummary: ApplicantSummary,
        jobInfo: ApplyJobInfo,
        requiredProfileData: List<BasicInfoData.Field>,
        avatarData: ProfileAvatarData,
        onCancel: () -> Unit
    ) {
        val configuration = buildFirstApplyDialog(
            applicantSummary = applicantSummary,
            jobInfo = jobInfo,
            requiredProfileData = requiredProfileData,
            avatarData = avatarData,
            onCancel = onCancel
        )
        eventStream.setValue(ScreenTrackEvent(AppScreenName.APPLY_DIALOG_FIRST_APPLY))
        eventStream.setValue(FirstApplyEvent(configuration))
    }

    /**
     * Example: with a first apply, a profile that has a resume, and method NOT_SPECIFIED, this
     * returns true and the user sees the first-apply-with-document dialog. The same case with
     * WITH_PROFILE returns false.
     */
    private fun isWithDocumentEligible(isFirstApply: Boolean, profile: Profile, applyMethod: ApplyMethod): Boolean {
        if (!isFirstApply || !profile.hasResumeDocument()) return false
        return applyMethod == ApplyMethod.WITH_DOCUMENT || applyMethod == ApplyMethod.NOT_SPECIFIED
    }

    /**
     * The apply action is onApplyWithDocumentClicked, which saves WITH_DOCUMENT and reruns, so
     * confirming sends the flow down the document path on the next pass.
     */
    private fun showFirstApplyWithDocumentDialog(
        profile: Profile,
        onCancel: () -> Unit,
        jobInfo: ApplyJobInfo,
        avatarData: ProfileAvatarData
    ) {
        val resume = profile.resume
        val configuration = buildFirstApplyWithDocumentDialog(
            resume?.name,
            jobInfo,
            avatarData,
            ::onApplyWithDocumentClicked,
            onCancel
        )
        eventStream.setValue(ScreenTrackEvent(AppScreenName.APPLY_DIALOG_FIRST_APPLY_WITH_RESUME))
        eventStream.setValue(ConfirmDialogEvent(configuration))
    }

    /**
     * Shared by the three profile-incomplete variants below, which differ only in what the confirm
     * button does.
     */
    private fun showProfileIncompleteDialog(
        applicantSummary: ApplicantSummary,
        jobInfo: ApplyJobInfo,
        requiredProfileData: List<BasicInfoData.Field>,
        avatarData: ProfileAvatarData,
        onCancel: () -> Unit,
        onRetry: () -> Unit
    ) {
        val configuration = buildProfileIncompleteDialog(
            applicantSummary = applicantSummary,
            jobInfo = jobInfo,
            avatarData = avatarData,
            requiredProfileData = requiredProfileData,
            onCancel = onCancel,
            onRetry = onRetry
        )
        eventStream.setValue(ScreenTrackEvent(AppScreenName.PROFILE_INCOMPLETE_APPLY_DIALOG))
        eventStream.setValue(FirstApplyEvent(configuration))
    }

    /**
     * Used when the address is not valid. Confirm opens the profile, and returning from it saves
     * WITH_PROFILE and reruns.
     */
    private fun showProfileIncompleteDialogWithRetry(
        applicantSummary: ApplicantSummary,
        jobInfo: ApplyJobInfo,
        requiredProfileData: List<BasicInfoData.Field>,
        avatarData: ProfileAvatarData,
        onCancel: () -> Unit
    ) {
        showProfileIncompleteDialog(applicantSummary, jobInfo, requiredProfileData, avatarData, onCancel) {
            onMissingProfileRetry(requiredProfileData)
        }
    }

    /**
     * Confirm goes to onCompleteBasicInfo, which offers both a plain rerun and a rerun with
     * WITH_PROFILE saved.
     */
    private fun showMissingBasicInfoApplyDialog(
        applicantSummary: ApplicantSummary,
        jobInfo: ApplyJobInfo,
        requiredProfileData: List<BasicInfoData.Field>,
        avatarData: ProfileAvatarData,
        onCancel: () -> Unit
    ) {
        showProfileIncompleteDialog(
            applicantSummary,
            jobInfo,
            requiredProfileData,
            avatarData,
            onCancel,
            ::onCompleteBasicInfo
        )
    }

    /**
     * Confirm navigates in FILL_EDUCATION mode, and its callbacks either save a method and rerun
     * or just rerun.
     */
    private fun showMissingEducationApplyDialog(
        applicantSummary: ApplicantSummary,
        jobInfo: ApplyJobInfo,
        requiredProfileData: List<BasicInfoData.Field>,
        avatarData: ProfileAvatarData,
        onCancel: () -> Unit
    ) {
        showProfileIncompleteDialog(applicantSummary, jobInfo, requiredProfileData, avatarData, onCancel) {
            completeProfileNavigation(requiredProfileData, CompleteProfileNavigationMode.FILL_EDUCATION)
        }
    }

    /**
     * A null company name throws IllegalStateException, which is logged with the job id, shown as
     * the generic error and then followed by onFailure. On success the knockout screen gets
     * restartApply as its completion action.
     */
    private fun navigateToKnockoutQuestions(jobDetails: JobDetails, onFailure: () -> Unit, onCancel: () -> Unit) {
        try {
            val jobId = jobDetails.jobId
            val company = jobDetails.companyName ?: throw IllegalStateException("Required value was null.")
            eventStream.setValue(NavigateKnockoutEvent(jobId, company, ::restartApply, onCancel))
        } catch (e: IllegalStateException) {
            Logger.exception(
                e,
                "there was a problem during apply - job id ${jobDetails.jobId} and company ${jobDetails.companyName}"
            )
            showErrorMessage(UiMessage.map(StringRes.genericError))
            onFailure()
        } catch (e: DataSourceError) {
            Logger.exception(
                e,
                "there was a problem during apply - job id ${jobDetails.jobId} and company ${jobDetails.companyName}"
            )
            showErrorMessage(UiMessage.map(StringRes.genericError))
            onFailure()
        }
    }

    /**
     * The question is skipped once noWorkAuthorization is set in this attempt, or when the job has
     * no country code, or when the profile already has authorization for that code.
     */
    private fun shouldAskWorkAuthorization(countryCode: String?, profile: Profile): Boolean {
        return !noWorkAuthorization && countryCode != null && !profile.hasWorkAuthorization(countryCode)
    }

    private fun showMissingPhoneNumberDialog(
        jobInfo: ApplyJobInfo,
        requiredProfileData: List<BasicInfoData.Field>,
        onCancel: () -> Unit
    ) {
        val configuration = buildMissingPhoneNumberDialog(jobInfo, requiredProfileData, onCancel)
        eventStream.setValue(ScreenTrackEvent(AppScreenName.APPLY_DIALOG_MISSING_PHONE_NUMBER))
        eventStream.setValue(MissingPhoneEvent(configuration))
    }

    private fun showWorkAuthorizationDialog(jobInfo: ApplyJobInfo, countryCode: String, onCancel: () -> Unit) {
        val configuration = buildWorkAuthorizationDialog(jobInfo, countryCode, onCancel)
        eventStream.setValue(ScreenTrackEvent(AppScreenName.APPLY_DIALOG_WORK_AUTHORIZATION))
        eventStream.setValue(DiversityQuestionsEvent(configuration))
    }

    /**
     * The phone check comes before the email check, so a profile missing both sees only the phone
     * dialog first. It reaches the email consent on the rerun that follows.
     */
    private suspend fun applyInternalWithDocument(
        job: Job,
        profile: Profile,
        analytics: JobContextAnalytics,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        jobInfo: ApplyJobInfo,
        requiredProfileData: List<BasicInfoData.Field>
    ) {
        if (isProfileRequiredWithoutDocument(
                requiredProfileData.contains(BasicInfoData.Field.PHONE_NUMBER),
                profile.hasPhoneNumber()
            )
        ) {
            showMissingPhoneNumberDialog(jobInfo, requiredProfileData, onFailure)
        } else if (!lacksDocumentOption(profile)) {
            performApplyWithResume(job, analytics, onSuccess, onFailure)
        } else {
            eventStream.setValue(ApplyConsentEvent(onFailure, ::restartApply))
        }
    }

    /**
     * Cancel clears resumeCallback before it calls onCancel, so a later restartApply from any
     * dialog does nothing for this attempt.
     */
    private fun onDiversityDialogAnswerSelected(onCancel: () -> Unit) {
        eventStream.setValue(DiversityDialogEvent(::restartApply, { clearResumeCallbackAndInvoke(onCancel) }))
    }

    /**
     * The checks run in a fixed order: basic info, address, education, phone, email verification,
     * and then the first-apply dialog. Each failing check shows its dialog and returns. Only a
     * profile that passes every check is applied directly.
     */
    private suspend fun applyInternalWithProfile(
        job: Job,
        profile: Profile,
        analytics: JobContextAnalytics,
        isFirstApply: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        jobInfo: ApplyJobInfo,
        requiredProfileData: List<BasicInfoData.Field>
    ) {
        val applicantSummary = buildApplicantSummary(profile)
        // The avatar is fetched before any check, so every dialog below and the direct apply all
        // pay for this fetch.
        val avatarData = avatarRepository.getAvatar()
        val requiresPhoneNumber = requiredProfileData.contains(BasicInfoData.Field.PHONE_NUMBER)

        if (!profile.isBasicInfoComplete()) {
            showMissingBasicInfoApplyDialog(applicantSummary, jobInfo, requiredProfileData, avatarData, onFailure)
            return
        }

        if (!locationInteractor.isValidAddress(profile.location)) {
            showProfileIncompleteDialogWithRetry(applicantSummary, jobInfo, requiredProfileData, avatarData, onFailure)
            return
        }

        if (!profile.isEducationComplete()) {
            showMissingEducationApplyDialog(applicantSummary, jobInfo, requiredProfileData, avatarData, onFailure)
            return
        }

        if (isProfileRequiredWithoutDocument(requiresPhoneNumber, profile.hasPhoneNumber())) {
            showMissingPhoneNumberDialog(jobInfo, requiredProfileData, onFailure)
            return
        }

        if (lacksDocumentOption(profile)) {
            eventStream.setValue(ApplyConsentEvent(onFailure, ::restartApply))
            return
        }

        if (isFirstApply) {
            showFirstApplyDialog(applicantSummary, jobInfo, requiredProfileData, avatarData, onFailure)
            return
        }

        performApplyWithProfile(job, analytics, onSuccess, onFailure)
    }

    /**
     * AlreadyApplied is treated as success, so the caller moves on as if the apply had just
     * worked. Any other error is logged, shown as the generic error and followed by onFailure.
     */
    private suspend fun applyOffsiteJob(
        job: Job,
        analytics: JobContextAnalytics,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        appJobInteractor.startOffsiteApply(job, analytics)
            .onRight {
                // The job's apply URL, or an empty string when it has none, is sent as an
                // ErrorMessageEvent before onSuccess runs.
                eventStream.setValue(ErrorMessageEvent(job.toJobDetails().applyUrl ?: ""))
                onSuccess()
            }
            .onLeft { error ->
                Logger.warning(error.message)
                when (error) {
                    is ApplyError.AlreadyApplied -> onSuccess()
                    else -> {
                        showErrorMessage(UiMessage.map(StringRes.genericError))
                        onFailure()
                    }
                }
            }
    }

    /**
     * Clearing comes first, so nothing started by onCancel can rerun the flow through
     * resumeCallback.
     */
    private fun clearResumeCallbackAndInvoke(onCancel: () -> Unit) {
        resumeCallback = null
        onCancel()
    }

    /**
     * Throws DataSourceError when apply options or the knockout check fail. applyToJob wraps this
     * call in a catch-all.
     */
    @Throws(DataSourceError::class)
    private suspend fun applyOnsiteJob(
        job: Job,
        profile: Profile,
        analytics: JobContextAnalytics,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        onCancel: () -> Unit
    ) {
        // A failed prepare logs, calls onFailure and stops. The steps below do not run.
        if (appJobInteractor.startApply(job.id).onLeft { error ->
                Logger.warning(error.message)
                onFailure()
            }.isLeft()
        ) {
            return
        }

        // These values are read again on every rerun, so a method saved by a dialog action takes
        // effect on the next pass.
        val applyMethod = profileInteractor.getApplyMethod()
        val jobInfo = toApplyJobInfo(job.toJobDetails())
        val countryCode = job.toJobDetails().countryCode
        val isFirstApply = appJobInteractor.shouldShowFirstApplyDialog()

        // A Left is logged and then thrown as DataSourceError, so the steps below only run with
        // real apply options.
        val applyOptions = jobsInteractor.applyOptions(job.id)
            .onLeft { Logger.error("Error while checking apply options: $it") }
            .getOrElse { throw DataSourceError() }

        // Example: when the job requires a phone number, the list is
        // BasicInfoData.requiredFields() plus PHONE_NUMBER. The phone checks in both internal
        // apply paths look for that entry.
        val requiredProfileData = if (applyOptions.phoneNumberRequired) {
            BasicInfoData.requiredFields() + BasicInfoData.Field.PHONE_NUMBER
        } else {
            BasicInfoData.requiredFields()
        }

        // Stored before any dialog is shown, so every dialog action can repeat this attempt with
        // the same job, analytics and callbacks. Each rerun stores a new copy.
        resumeCallback = { applyToJob(job, analytics, onSuccess, onFailure, onCancel) }

        // The order of the checks below decides which dialog wins: work authorization, US
        // diversity questions, knockout questions, corrupted document, first apply with document,
        // ask-me-next-time, document apply, and finally the profile path.
        if (shouldAskWorkAuthorization(countryCode, profile)) {
            // The non-null assertion holds because shouldAskWorkAuthorization returns false for a
            // null code.
            showWorkAuthorizationDialog(jobInfo, countryCode!!, onCancel)
            return
        }

        if (requiresUsWorkAuthorization(job, profile)) {
            showDiversityQuestions(jobInfo, onCancel)
            return
        }

        if (shouldShowKnockoutQuestions(job.id)) {
            navigateToKnockoutQuestions(job.toJobDetails(), onFailure, onCancel)
            return
        }

        // The corrupted-file dialog takes priority over the first-apply dialog, so a first apply
        // with a corrupted document and method WITH_DOCUMENT shows this dialog.
        if (requiresDocumentForApply(profile, applyMethod)) {
            val fileName = profile.resume?.name
            showCorruptedFileDialog(
                fileName,
                jobInfo,
                { eventStream.setValue(ClearDialogEvent) },
                onCancel,
                avatarRepository.getAvatar()
            )
            return
        }

        if (isWithDocumentEligible(isFirstApply, profile, applyMethod)) {
            showFirstApplyWithDocumentDialog(profile, onCancel, jobInfo, avatarRepository.getAvatar())
            return
        }

        if (isAskMeNextTimeMethod(applyMethod, profile)) {
            showApplyMethodDialog(jobInfo, profile, requiredProfileData, onCancel)
            return
        }

        if (isWithDocumentApplicable(applyMethod, profile)) {
            applyInternalWithDocument(job, profile, analytics, onSuccess, onFailure, jobInfo, requiredProfileData)
            return
        }

        // Reached for WITH_PROFILE, for ASK_ME_NEXT_TIME without a document, and for WITH_DOCUMENT
        // or NOT_SPECIFIED when no earlier check matched.
        applyInternalWithProfile(job, profile, analytics, isFirstApply, onSuccess, onFailure, jobInfo, requiredProfileData)
    }

    /**
     * True only for WITH_DOCUMENT with a resume document present. NOT_SPECIFIED never takes the
     * document path here.
     */
    private fun isWithDocumentApplicable(applyMethod: ApplyMethod, profile: Profile): Boolean {
        if (applyMethod != ApplyMethod.WITH_DOCUMENT) return false
        return profile.hasResumeDocument()
    }

    /**
     * Refreshes the applied jobs before the rerun, so the rerun's shouldShowFirstApplyDialog query
     * runs after the refresh. A null callback ends the method after the refresh.
     */
    private suspend fun onFirstApplyDialogSubmitSelected() {
        appJobInteractor.refreshAppliedJobs()
        val callback = resumeCallback ?: return
        callback.invoke()
    }

    private fun onHasWorkAuthorizationSelected(countryCode: String) {
        launch {
            addWorkAuthorization(countryCode)
        }
    }

    /**
     * Setting the flag before the rerun is what stops the rerun from asking the same question
     * again. startApplyFlow clears it for the next attempt.
     */
    internal fun onNoWorkAuthorizationSelected() {
        noWorkAuthorization = true
        launch {
            resumeCallback?.invoke()
        }
    }

    /**
     * Both the decline button and dismissing the dialog call onCancel directly. Only the primary
     * action goes through onDiversityDialogAnswerSelected.
     */
    private fun buildDiversityQuestionsDialog(jobInfo: ApplyJobInfo, onCancel: () -> Unit): ApplyDialogConfiguration {
        return ApplyDialogConfiguration(
            jobInfo = jobInfo,
            title = StringRes.diversityTitle,
            subTitle = StringRes.diversityConfirm,
            primaryLabel = stringsProvider.getDiversityQuestionsMessage(jobInfo.companyName ?: ""),
            primaryAction = { onDiversityDialogAnswerSelected(onCancel) },
            showPrimary = true,
            secondaryLabel = StringRes.diversityDecline,
            secondaryAction = { onCancel() },
            showSecondary = true,
            cancelAction = { onCancel() }
        )
    }

    /**
     * Confirm refreshes applied jobs and then reruns. The cancel-labelled primary action opens the
     * apply options dialog for the required fields.
     */
    private fun buildFirstApplyDialog(
        applicantSummary: ApplicantSummary,
        jobInfo: ApplyJobInfo,
        requiredProfileData: List<BasicInfoData.Field>,
        avatarData: ProfileAvatarData,
        onCancel: () -> Unit
    ): UserApplyConfiguration {
        return UserApplyConfiguration(
            jobInfo = jobInfo,
            applicantSummary = applicantSummary,
            title = StringRes.firstApplyTitle,
            confirmLabel = StringRes.applyButton,
            onConfirm = { launch { onFirstApplyDialogSubmitSelected() } },
            includeCancel = true,
            cancelLabel = StringRes.editProfileButton,
            onPrimaryAction = { showApplyOptionsDialog(requiredProfileData) },
            showOptions = false,
            onDismiss = { onCancel() },
            profileAvatarData = avatarData
        )
    }

    /**
     * The first callback turns the options result into a saved method and a rerun. The second just
     * reruns with the method already stored.
     */
    private fun completeProfileNavigation(
        requiredProfileData: List<BasicInfoData.Field>,
        mode: CompleteProfileNavigationMode
    ) {
        eventStream.setValue(
            ProfileNavigationEvent(
                requiredProfileData,
                mode,
                { applyWithResume -> launch { onApplyOptionsCompleted(applyWithResume) } },
                { launch { resumeCallback?.invoke() } }
            )
        )
    }

    /**
     * Every ResumeDocumentError maps to its own message, and OTHER maps to the generic one. The
     * flow reruns after the message, so the user goes back into the chain of checks.
     */
    private suspend fun handleResumeDocumentError(error: ResumeDocumentError) {
        val messageRes = when (error) {
            ResumeDocumentError.PAYLOAD_TOO_LARGE -> StringRes.resumeTooLargeError
            ResumeDocumentError.UNSUPPORTED_CONTENT_TYPE -> StringRes.resumeUnsupportedTypeError
            ResumeDocumentError.INVALID_RESUME -> StringRes.resumeInvalidError
            ResumeDocumentError.OTHER -> StringRes.genericError
        }
        showErrorMessage(UiMessage.map(messageRes))
        resumeCallback?.invoke()
    }

    /**
     * The upload event is tracked before the rerun, so it is recorded even if the rerun then
     * fails.
     */
    private suspend fun trackAndInvokeCallback() {
        analyticsEventBus.track(ResumeUploadedEvent.create())
        resumeCallback?.invoke()
    }

    /**
     * Returning from the profile screen saves WITH_PROFILE before the rerun, so the next pass
     * takes the profile path unless an earlier check stops it.
     */
    private fun onMissingProfileRetry(requiredProfileData: List<BasicInfoData.Field>) {
        eventStream.setValue(ViewProfileEvent(requiredProfileData) { restartApplyWithMethod(ApplyMethod.WITH_PROFILE) })
    }

    /**
     * Unlike onMissingProfileRetry, this returns to a plain rerun and keeps the saved apply
     * method.
     */
    private suspend fun onPhoneNumberDialogUpdateProfileSelected(requiredProfileData: List<BasicInfoData.Field>) {
        eventStream.setValue(ViewProfileEvent(requiredProfileData) { launch { resumeCallback?.invoke() } })
    }

    private fun normalizeCountryName(countryCode: String): String {
        return stringsProvider.getWorkAuthorizationMessage(lookupInteractor.getCountyName(countryCode))
    }

    /**
     * Returns false without the suspend address check when basic info or education is incomplete.
     */
    private suspend fun isProfileComplete(profile: Profile): Boolean {
        if (profile.isBasicInfoComplete() && profile.isEducationComplete()) {
            return locationInteractor.isValidAddress(profile.location)
        }
        return false
    }

    /**
     * Arguments are positional: job id, company name, title and location, in that order.
     */
    private fun toApplyJobInfo(jobDetails: JobDetails): ApplyJobInfo {
        return ApplyJobInfo(
            jobDetails.jobId,
            jobDetails.companyName,
            jobDetails.title,
            jobDetails.location
        )
    }

    /**
     * The two name parts are joined with one space. The location becomes null when the profile has
     * none.
     */
    private fun buildApplicantSummary(profile: Profile): ApplicantSummary {
        val fullName = "${profile.firstName} ${profile.lastName}"
        return ApplicantSummary(
            fullName = fullName,
            location = profile.location?.displayName
        )
    }

    /**
     * On Left the generic error is shown and noWorkAuthorization stays false, so the rerun asks
     * again if the profile still lacks authorization. On Right the flag stops the question for
     * this attempt. The rerun happens in both cases.
     */
    private suspend fun addWorkAuthorization(countryCode: String) {
        profileRepository.addWorkAuthorization(CountryCode(countryCode))
            .onLeft { showErrorMessage(UiMessage.map(StringRes.genericError)) }
            .onRight { noWorkAuthorization = true }
        resumeCallback?.invoke()
    }

    /**
     * Offers the screen both a plain rerun and a rerun with WITH_PROFILE saved.
     */
    internal fun onCompleteBasicInfo() {
        eventStream.setValue(
            CompleteBasicInfoEvent(
                { launch { resumeCallback?.invoke() } },
                { restartApplyWithMethod(ApplyMethod.WITH_PROFILE) }
            )
        )
    }

    /**
     * Example: true saves WITH_DOCUMENT. With null or false, a stored WITH_DOCUMENT is kept and
     * any other stored method becomes WITH_PROFILE, so NOT_SPECIFIED and ASK_ME_NEXT_TIME are
     * replaced.
     */
    private suspend fun onApplyOptionsCompleted(applyWithResume: Boolean?) {
        if (applyWithResume == true) {
            restartApplyWithMethod(ApplyMethod.WITH_DOCUMENT)
        } else {
            val applyMethod = profileInteractor.getApplyMethod()
            restartApplyWithMethod(
                if (applyMethod == ApplyMethod.WITH_DOCUMENT) ApplyMethod.WITH_DOCUMENT else ApplyMethod.WITH_PROFILE
            )
        }
    }

    /**
     * The refresh finishes before the method is saved and the flow reruns.
     */
    internal fun onApplyWithDocumentClicked() {
        launch {
            appJobInteractor.refreshAppliedJobs()
            restartApplyWithMethod(ApplyMethod.WITH_DOCUMENT)
        }
    }

    private fun onApplyDialogSelected(dialog: ApplyMethodDialog) {
        restartApplyWithMethod(dialog.selectedApplyMethod)
    }

    private fun showViewDocumentsAction(requiredProfileData: List<BasicInfoData.Field>) {
        eventStream.setValue(ViewDocumentsEvent(requiredProfileData, ::onApplyWithDocumentClicked))
    }

    private fun showRequiredProfileDataAction(requiredProfileData: List<BasicInfoData.Field>) {
        eventStream.setValue(ViewProfileEvent(requiredProfileData, ::restartApply))
    }

    private fun onViewMyDocumentClicked(onApply: () -> Unit) {
        eventStream.setValue(ViewMyDocumentEvent(::restartApply, onApply))
    }

    private fun showBasicInfoDialog(requiredProfileData: List<BasicInfoData.Field>) {
        eventStream.setValue(BasicInfoEvent(requiredProfileData))
    }

    private fun showApplyOptionsDialog(requiredProfileData: List<BasicInfoData.Field>) {
        eventStream.setValue(ApplyOptionsEvent(requiredProfileData))
    }

    /**
     * Shows the already-applied message only for AlreadyApplied and the generic message for every
     * other error, and then calls onFailure.
     */
    private fun handleApplyResult(error: ApplyError, onFailure: () -> Unit) {
        val messageRes = when (error) {
            is ApplyError.AlreadyApplied -> StringRes.alreadyAppliedError
            else -> StringRes.genericError
        }
        showErrorMessage(UiMessage.map(messageRes))
        onFailure()
    }

    /**
     * Uses raise only to turn a false check into a Left, which is logged at debug level. A true
     * check sends RateAppEvent.
     */
    private suspend fun showRateAppDialog() {
        val result = either<String, Unit> {
            if (!rateAppShowInteractor.shouldShowRateAppDialog()) {
                raise("Rate app dialog should not be shown.")
            }
        }
        when (result) {
            is Either.Right -> eventStream.setValue(RateAppEvent)
            is Either.Left -> Logger.debug("Can not show rate app dialog: " + result.value)
        }
    }

    /**
     * Guest offsite jobs show the apply URL and log a view without applying. Signed-in offsite
     * jobs use startOffsiteApply, and onsite jobs go through the chain of checks. The rate-app
     * check runs after any branch that returns normally, including branches that only showed a
     * dialog.
     */
    private suspend fun applyToJob(
        job: Job,
        jobContextAnalytics: JobContextAnalytics,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        onCancel: () -> Unit
    ) {
        try {
            if (job.isOffsiteApply && appModeInteractor.isGuestMode()) {
                showMessageAndInvoke(job.toJobDetails().applyUrl ?: "", onSuccess)
                appJobInteractor.logJobView(job, jobContextAnalytics)
            } else if (job.isOffsiteApply) {
                applyOffsiteJob(job, jobContextAnalytics, onSuccess, onFailure)
            } else {
                // If the profile result is not Result.Success, the cast throws ClassCastException,
                // and the catch below turns it into the generic error and onFailure.
                val profile = (profileInteractor.getProfile() as Result.Success<Profile>).value
                applyOnsiteJob(job, profile, jobContextAnalytics, { onSuccess() }, onFailure, onCancel)
            }
            showRateAppDialog()
        } catch (error: Exception) {
            Logger.exception(error, "there was a problem during apply")
            showErrorMessage(UiMessage.map(StringRes.genericError))
            onFailure()
        }
    }

    /**
     * Subclasses decide how a mapped message is shown. It is called for apply failures, upload
     * errors and failed work authorization saves.
     */
    protected abstract fun showErrorMessage(message: UiMessage)

    /**
     * Clears noWorkAuthorization so each new attempt can ask the work authorization question
     * again, then shows the submit spinner. Each of the three wrapped callbacks hides the spinner
     * after the caller's own callback has run.
     */
    suspend fun startApplyFlow(
        job: Job,
        jobContextAnalytics: JobContextAnalytics,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        noWorkAuthorization = false
        submitLoadingVisibility.setVisible(true)
        val onApplyFailure = {
            onFailure()
            submitLoadingVisibility.setVisible(false)
        }
        applyToJob(
            job,
            jobContextAnalytics,
            {
                onSuccess()
                submitLoadingVisibility.setVisible(false)
                // AppliedJobEvent is sent only for onsite jobs, so offsite and guest successes end
                // after the spinner is hidden.
                if (job.isOnsiteApply) {
                    eventStream.setValue(AppliedJobEvent(AppliedJobParams(jobContextAnalytics, job)))
                }
            },
            onApplyFailure,
            {
                onSuccess()
                submitLoadingVisibility.setVisible(false)
            }
        )
    }

    /**
     * The loading indicator stays visible until the upload and the rerun that follows it have both
     * finished, because both run in this one coroutine.
     */
    fun onFilePicked(resumeUriPath: String) {
        applyLoadingVisibility.setVisible(true)
        launch {
            when (val result = documentsInteractor.uploadResumeDocument(resumeUriPath)) {
                is Result.Success -> trackAndInvokeCallback()
                is Result.Failure -> handleResumeDocumentError(result.value)
            }
            applyLoadingVisibility.setVisible(false)
        }
    }

    /**
     * Both extra arguments to the use case are passed as null. The use case result is mapped to
     * exactly one of the two callbacks.
     */
    suspend fun completeApply(job: Job, onCompleted: suspend () -> Unit, onError: () -> Unit) {
        completeApplyUseCase.execute(job.id, null, null)
            .onLeft { onError() }
            .onRight { onCompleted() }
    }
}
