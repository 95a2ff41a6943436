/*
 * Turns apply-flow commands into dialogs, screen launches, analytics events, file picking and
 * in-app review requests on one FragmentActivity. A command that opens a screen for a result is
 * first parked in a field for its kind, then the screen starts through the injected
 * startActivityForResult with a fixed request code. The host must forward its onActivityResult
 * calls here so the matching handler can invoke the parked callbacks and clear the field. Two
 * request codes instead start PushPermissionDialogFlow, whose emitted commands are collected while
 * the activity is at least STARTED and shown as dialogs.
 */
package com.zenderex.app.svx.apply

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alsatro.utils.exceptions.NullCommandException
import com.alsatro.utils.files.FileHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.review.ReviewManagerFactory
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig.Companion as PushPermissionDialogEvents
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionDialogFlow
import events.AnalyticsEvent2
import dialoghelpers.ApplyDialogHelper
import com.zenderex.app.presentation.view.ApplyDialogFactory as DialogHelper
import logging.Logger
import navigation.PushPermissionDialogCommand
import kotlinx.coroutines.launch
import com.zenderex.app.jobs.apply.presentation.ApplyConfirmationActivity
import com.zenderex.app.jobs.knockoutquestions.KnockoutQuestionsActivity
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.onboarding.presentation.screen.editprofile.EditProfileActivity
import com.zenderex.app.onboarding.presentation.screen.editprofile.StartingTab
import com.zenderex.app.svx.applyoptions.ApplyOptionsActivity
import com.zenderex.app.svx.uploadedresumepreview.UploadedResumePreviewActivity
import com.zenderex.app.presentation.emailverification.EmailVerificationActivity
import com.zenderex.app.svx.apply.DiversityQuestionsEvent as ShowInfoDialogCommand
import com.zenderex.app.svx.apply.FirstApplyEvent as ShowFragmentDialogCommand
import com.zenderex.app.svx.apply.ApplyMethodDialogEvent as ShowPrimaryDialogCommand
import com.zenderex.app.svx.apply.ConfirmDialogEvent as ShowSecondaryDialogCommand
import com.zenderex.app.svx.apply.CorruptedFileDialogEvent as ShowBottomSheetCommand
import com.zenderex.app.svx.apply.MissingPhoneEvent as ShowPickerDialogCommand
import com.zenderex.app.svx.apply.BasicInfoEvent as OpenScreenCommand
import com.zenderex.app.svx.apply.ApplyOptionsEvent as OpenFlowCommand
import com.zenderex.app.svx.apply.ErrorMessageEvent as OpenScreenForResultCommand
import com.zenderex.app.svx.apply.RateAppEvent as RequestInAppReviewCommand
import com.zenderex.app.svx.apply.ClearDialogEvent as PickFileCommand
import com.zenderex.app.svx.apply.ProfileNavigationEvent as ResumeUploadCommand
import com.zenderex.app.svx.apply.ScreenTrackEvent as TrackScreenCommand
import com.zenderex.app.svx.apply.ViewProfileEvent as ModelScreenCommand
import com.zenderex.app.svx.apply.ApplyConsentEvent as ConfirmationCommand
import com.zenderex.app.svx.apply.ViewDocumentsEvent as PayloadScreenCommand
import com.zenderex.app.svx.apply.ViewMyDocumentEvent as FlowCommand
import com.zenderex.app.svx.apply.NavigateKnockoutEvent as ProfileUpdateCommand
import com.zenderex.app.svx.apply.DiversityDialogEvent as FollowUpCommand
import com.zenderex.app.svx.apply.AppliedJobEvent as FinishedProfileUpdate
import com.zenderex.app.svx.apply.CompleteBasicInfoEvent as OpenScreenWithArgsCommand

/**
 * The init block launches a collector in the activity's lifecycleScope as soon as an instance is
 * built, so each instance adds its own collector.
 */
class ApplyCommandHandler(
    private val activity: FragmentActivity,
    private val navigator: AppNavigator2,
    private val pushPermissionDialogFlow: PushPermissionDialogFlow,
    private val startActivityForResult: (Intent, Int) -> Unit,
    private val fileHelper: FileHelper,
    private val analyticsEventBus: AnalyticsTracker,
) {

    /**
     * Set only by the corrupted-resume branch of handleCommand, and it holds only the most
     * recently shown sheet.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Each pending field holds the command whose screen is open for its request code, so the
     * result handler can reach that command's callbacks. Launching the same kind again before a
     * result arrives overwrites the field, and only the later command's callbacks run.
     */
    private var pendingConfirmationCommand: ConfirmationCommand? = null
    private var pendingModelScreenCommand: ModelScreenCommand? = null
    private var pendingPayloadScreenCommand: PayloadScreenCommand? = null
    private var pendingResumeCommand: ResumeUploadCommand? = null
    private var pendingFlowCommand: FlowCommand? = null
    private var pendingProfileUpdateCommand: ProfileUpdateCommand? = null
    private var pendingFollowUpCommand: FollowUpCommand? = null

    init {
        initPushPermissionDialogFlowObserver()
    }

    /**
     * Codes without a branch fall through the when and are ignored; resultCode and data go only to
     * the handlers that read them.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes match the ones used when launching the screens below
        when (requestCode) {
            // 44 is the request code of the offsite apply web page. Any result for it, OK or not,
            // starts the push permission flow with the default config.
            44 -> reportPushPermissionGranted()
            // 45 comes from ApplyConfirmationActivity; whatever its result, the flow starts with
            // the quick-apply config.
            45 -> reportPushPermissionDenied()
            // 38 is UploadedResumePreviewActivity, 37 ApplyOptionsActivity and 46
            // KnockoutQuestionsActivity, each opened by the launch helpers below.
            38 -> handleFlowResult(resultCode)
            37 -> handleResumeUploadResult(resultCode, data)
            34 -> ignoreCommand34()
            46 -> handleProfileUpdateResult(resultCode)
            47 -> handleFollowUpResult(resultCode)
            // 32 is EmailVerificationActivity, 33 the basic info screen and 36 EditProfileActivity
            // on its Documents tab.
            32 -> handleConfirmationResult(resultCode)
            33 -> handleModelScreenResult()
            35 -> ignoreCommand35()
            36 -> handlePayloadScreenResult()
        }
    }


    /**
     * Cancels the held sheet and drops the reference; with no sheet held, cancel is skipped.
     */
    fun dismissBottomSheet() {
        bottomSheetDialog?.cancel()
        bottomSheetDialog = null
    }

    /**
     * Null is accepted and only logged; every other branch performs a single action. Payload lists
     * for the profile screens are mapped element by element into BasicInfoData before navigating.
     */
    fun handleCommand(command: ApplyCommandResult?) {
        when (command) {
            is ShowInfoDialogCommand -> DialogHelper.showTextApplyDialog(activity, command.payload)
            is ShowFragmentDialogCommand -> DialogHelper.showUserApplyDialog(
                activity.supportFragmentManager,
                command.payload
            )

            is ShowPrimaryDialogCommand -> DialogHelper.showApplyDialog(activity, command.payload)
            is ShowSecondaryDialogCommand -> DialogHelper.showDocumentApplyDialog(
                activity,
                command.payload
            )

            is ShowBottomSheetCommand -> bottomSheetDialog =
                DialogHelper.showCorruptedResumeApplyDialog(activity, command.payload)

            is ShowPickerDialogCommand -> DialogHelper.showRequiredPhoneDialog(activity, command.payload)
            is OpenScreenCommand -> navigator.openEditProfile(activity, command.payload.map(::BasicInfoData))
            is OpenScreenWithArgsCommand -> navigator.startOnboardingFlow(
                activity,
                command.payload,
                command.extra
            )

            is OpenFlowCommand -> navigator.openApplyRequirements(activity, command.payload.map(::BasicInfoData))
            is OpenScreenForResultCommand -> navigator.openWebPageWithResult(
                context = activity,
                url = command.payload,
                isPublicUrl = true,
                startActivityForResult = startActivityForResult,
                requestCode = 44
            ) {
                // Trailing lambda handed to openWebPageWithResult, which records
                // OFFSITE_APPLY_VIEW through the analytics tracker.
                analyticsEventBus.track(AnalyticsEvent2(AppScreenName.OFFSITE_APPLY_VIEW))
            }

            is RequestInAppReviewCommand -> requestInAppReview(activity)
            is PickFileCommand -> fileHelper.launchPickerFromActivity(activity, 8)
            is ResumeUploadCommand -> launchResumeUpload(command)
            is TrackScreenCommand -> analyticsEventBus.track(AnalyticsEvent2(command.screen))
            is ModelScreenCommand -> launchModelScreen(command)
            is ConfirmationCommand -> launchConfirmation(command)
            is PayloadScreenCommand -> launchPayloadScreen(command)
            is FlowCommand -> launchFlow(command)
            is ProfileUpdateCommand -> launchProfileUpdate(command)
            is FollowUpCommand -> launchFollowUp(command)
            is FinishedProfileUpdate -> launchFinishedProfileUpdate(command)
            // The NullCommandException is created only to go with the info log and is never
            // thrown.
            null -> Logger.i("Received null command", NullCommandException())
        }
    }

    /**
     * repeatOnLifecycle restarts collect each time the activity reaches STARTED and cancels it
     * when the activity drops below that state, so push permission dialogs appear only while the
     * activity is started.
     */
    private fun initPushPermissionDialogFlowObserver() {
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Assigning the when to an unused value forces it to be exhaustive, so adding a
                // command type to the flow fails compilation until it is handled here.
                pushPermissionDialogFlow.navigationFlow.collect { command ->
                    @Suppress("UNUSED_VARIABLE")
                    val exhaustive = when (command) {
                        is PushPermissionDialogCommand -> showPushPermissionDialog(
                            activity,
                            command.config
                        )
                    }
                }
            }
        }
    }

    /**
     * Parks the command before launching, so the handler for code 37 can pass the uploadedResume
     * flag to onResult or call onCancel.
     */
    private fun launchResumeUpload(command: ResumeUploadCommand) {
        this.pendingResumeCommand = command
        ApplyOptionsActivity.createIntent(activity, command.requiredProfileData.map(::BasicInfoData), command.mode)
            .also { intent ->
                startActivityForResult(intent, 37)
            }
    }

    /**
     * Parks the command so that any result for code 33 calls its onDismiss.
     */
    private fun launchModelScreen(command: ModelScreenCommand) {
        this.pendingModelScreenCommand = command
        navigator.createBasicInfoIntent(activity, command.payload.map(::BasicInfoData))
            .also { intent ->
                startActivityForResult(intent, 33)
            }
    }

    /**
     * Parks the command so that the result for code 32 picks onPositive or onNegative.
     */
    private fun launchConfirmation(command: ConfirmationCommand) {
        this.pendingConfirmationCommand = command
        EmailVerificationActivity.createIntent(context = activity)
            .also { intent ->
                startActivityForResult(intent, 32)
            }
    }

    /**
     * Parks the command so that any result for code 36 calls its onDismiss.
     */
    private fun launchPayloadScreen(command: PayloadScreenCommand) {
        this.pendingPayloadScreenCommand = command
        EditProfileActivity.createIntent(activity, StartingTab.Documents, command.payload.map(::BasicInfoData))
            .also { intent ->
                startActivityForResult(intent, 36)
            }
    }

    /**
     * Parks the command; the preview screen gets no extras, and code 38 selects the callback.
     */
    private fun launchFlow(command: FlowCommand) {
        this.pendingFlowCommand = command
        Intent(activity, UploadedResumePreviewActivity::class.java)
            .also { intent ->
                startActivityForResult(intent, 38)
            }
    }

    /**
     * Passes the job id and company name to the questions screen; code 46 selects the callback.
     */
    private fun launchProfileUpdate(command: ProfileUpdateCommand) {
        this.pendingProfileUpdateCommand = command
        KnockoutQuestionsActivity.newIntent(activity, command.jobId, command.companyName)
            .also { intent ->
                startActivityForResult(intent, 46)
            }
    }

    /**
     * The intent comes from the navigator, and code 47 routes its result to handleFollowUpResult.
     */
    private fun launchFollowUp(command: FollowUpCommand) {
        this.pendingFollowUpCommand = command
        navigator.intentForFollowUp(activity)
            .also { intent ->
                startActivityForResult(intent, 47)
            }
    }

    /**
     * Unlike the other launchers, nothing is parked here, because the result for 45 only starts
     * the quick-apply push permission flow.
     */
    private fun launchFinishedProfileUpdate(command: FinishedProfileUpdate) {
        ApplyConfirmationActivity.createIntent(activity, command.payload.toActivityParameters()).also { intent ->
            startActivityForResult(intent, 45)
        }
    }

    private fun showPushPermissionDialog(
        activity: FragmentActivity,
        config: PushPermissionDialogConfig,
    ) {
        ApplyDialogHelper.show(activity.supportFragmentManager, config)
    }

    private fun requestInAppReview(activity: Activity) {
        //Request InAppReview
        val reviewManager = ReviewManagerFactory.create(activity)
        // requestReviewFlow completes asynchronously. The review flow launches only when that
        // request succeeds, and a failed request is dropped without logging.
        reviewManager.requestReviewFlow().addOnCompleteListener { result ->
            if (result.isSuccessful) {
                val reviewInfo = result.result
                reviewManager.launchReviewFlow(activity, reviewInfo)
            }
        }
    }

    private fun reportPushPermissionGranted() {
        pushPermissionDialogFlow.start(PushPermissionDialogEvents.defaultConfig())
    }

    private fun reportPushPermissionDenied() {
        pushPermissionDialogFlow.start(PushPermissionDialogEvents.quickApplyConfig())
    }

    /**
     * RESULT_OK sends the flag to onResult, and any other code, including RESULT_CANCELED, calls
     * onCancel.
     */
    private fun handleResumeUploadResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // The flag is a nullable Boolean: null when no Intent came back, and false when the
            // Intent lacks the extra. For example, RESULT_OK with a null data gives
            // onResult(null).
            val uploadedResume = data?.getBooleanExtra("uploadedResume", false)
            pendingResumeCommand?.onResult?.invoke(uploadedResume)
        } else {
            pendingResumeCommand?.onCancel?.invoke()
        }
        // Cleared on both paths, so a later stray result for 37 invokes nothing.
        pendingResumeCommand = null
    }

    /**
     * RESULT_OK maps to onPositive; every other code, including cancellation, maps to onNegative.
     * The field is cleared afterwards.
     */
    private fun handleFlowResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            pendingFlowCommand?.onPositive?.invoke()
        } else {
            pendingFlowCommand?.onNegative?.invoke()
        }
        pendingFlowCommand = null
    }

    /**
     * Runs onDismiss for any result, since the result code is not passed in.
     */
    private fun handlePayloadScreenResult() {
        pendingPayloadScreenCommand?.onDismiss?.invoke()
        pendingPayloadScreenCommand = null
    }

    /**
     * Like the payload handler, it ignores the result code and always reaches onDismiss when a
     * command is parked.
     */
    private fun handleModelScreenResult() {
        pendingModelScreenCommand?.onDismiss?.invoke()
        pendingModelScreenCommand = null
    }

    private fun ignoreCommand34() {
        // Nothing to do for this request code
    }

    private fun ignoreCommand35() {
        // Nothing to do for this request code
    }

    /**
     * Uses the same OK/else split as handleFlowResult, applied to the email verification result.
     */
    private fun handleConfirmationResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            pendingConfirmationCommand?.onPositive?.invoke()
        } else {
            pendingConfirmationCommand?.onNegative?.invoke()
        }
        pendingConfirmationCommand = null
    }

    /**
     * Uses the same OK/else split, for the knockout questions result under code 46.
     */
    private fun handleProfileUpdateResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            pendingProfileUpdateCommand?.onPositive?.invoke()
        } else {
            pendingProfileUpdateCommand?.onNegative?.invoke()
        }
        pendingProfileUpdateCommand = null
    }

    /**
     * Uses the same OK/else split, for the follow-up screen under code 47; clearing last drops any
     * later duplicate result.
     */
    private fun handleFollowUpResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            pendingFollowUpCommand?.onPositive?.invoke()
        } else {
            pendingFollowUpCommand?.onNegative?.invoke()
        }
        pendingFollowUpCommand = null
    }
}
