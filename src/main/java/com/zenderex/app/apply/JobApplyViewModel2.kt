/*
 * Drives a job application screen. startApply stores the job, analytics context and start source,
 * sets Loading, asks the ApplyInteractor to apply, and turns the result into an ApplyState of
 * Ready, Done or Error; if the call itself fails, it queues a user message and resets to Idle.
 * uploadResume and restartApplyWithSideEffect do their own step first and then call startApply
 * again with the stored context, so they depend on an earlier startApply whose context has not
 * been reset. The apply state and the two dialog flags are combined into one State flow for
 * subclasses, and user-facing errors go into a queue that getSideEffects exposes. resetState
 * clears the stored context, and subclasses hook in through onStateReset and onApplyCompleted.
 */
package com.zenderex.app.apply

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.raise.either
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.apply.domain.ApplyDomainError as CompleteApplyError
import com.zenderex.app.apply.usecase.ApplyStepUseCase
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.rateapp.RateAppShowInteractor
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionDialogFlow
import com.zenderex.app.util.UserMessage
import com.zenderex.app.util.formatMessage
import com.zenderex.app.util.unknownErrorMessage
import jobmodel.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import mapping.ResumeDocumentErrorMapper
import messages.ErrorMessageQueue
import com.lorsalin.jobr.R.string as StringRes
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyStartEvent
import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent

abstract class JobApplyViewModel2(
    dependencies: JobApplyDependencies
) : ViewModel() {

    private val repository: ApplyInteractor = dependencies.applyInteractor
    private val resumeUploader: ApplyStepUseCase = dependencies.resumeUploader
    private val rateAppShowInteractor: RateAppShowInteractor = dependencies.rateAppShowInteractor
    private val pushPermissionDialogFlow: PushPermissionDialogFlow = dependencies.pushPermissionDialogFlow
    private val analytics: AnalyticsTracker = dependencies.analytics

    /**
     * Starts as Idle; startLoading, updateStateFromResult and resetState are the only code that
     * writes it.
     */
    private val applyStateFlow = MutableStateFlow<ApplyState>(ApplyState.Idle)

    /**
     * Set to true by emissions from navigationFlow and by requestPushNotificationsDialog; only
     * notifyPushPermissionDialogShown sets it back to false.
     */
    private val showPushNotificationsDialogFlow = MutableStateFlow(false)

    /**
     * Set to true only in showRateAppDialog after a successful apply call; dismissRateAppDialog
     * and finishApply set it back to false.
     */
    private val showRateAppDialogFlow = MutableStateFlow(false)

    data class State(
        val applyState: ApplyState,
        val showRateAppDialog: Boolean,
        val showPushNotificationsDialog: Boolean,
    )
    /**
     * Receives user messages when an apply, a resume upload or a completion fails; subclasses read
     * it through getSideEffects.
     */
    private val sideEffects = ErrorMessageQueue<UserMessage>()

    /**
     * combine emits a new State whenever any source changes. All three sources are StateFlows, so
     * the first State (Idle, false, false) is emitted as soon as collection starts.
     */
    protected val applyStateCombined: Flow<State> =
        combine(
            applyStateFlow,
            showRateAppDialogFlow,
            showPushNotificationsDialogFlow,
        ) { applyState, showRateAppDialog, showPushNotificationsDialog ->
            State(
                applyState = applyState,
                showRateAppDialog = showRateAppDialog,
                showPushNotificationsDialog = showPushNotificationsDialog,
            )
        }

    /**
     * True only when both values are null. startApply sets both and resetState clears both, so
     * they change together.
     */
    private fun isCleared(
        job: Job?,
        analytics: JobContextAnalytics?
    ): Boolean {
        return job == null && analytics == null
    }

    /**
     * The either block returns Left when the interactor declines. Left is only logged, so the
     * dialog flag keeps its current value.
     */
    private suspend fun showRateAppDialog() {
        val result =
            either<String, Unit> {
                if (!rateAppShowInteractor.shouldShowRateAppDialog()) {
                    raise("Rate app dialog should not be shown.")
                }
            }

        when (result) {
            is Either.Left -> {
                Logger.ErrorReporter.log("Can not show rate app dialog: ${result.value}")
            }

            is Either.Right -> {
                showRateAppDialogFlow.update { true }
                Logger.ErrorReporter.log("Rate app dialog shown.")
            }
        }
    }

    private fun startLoading() {
        Logger.ErrorReporter.log("Starting loading.")
        applyStateFlow.update {
            ApplyState.Loading
        }
    }

    /**
     * Any error other than Unknown gets the generic apply message; Unknown gets the unknown-error
     * message.
     */
    private fun toUserMessage(error: ApplyError): UserMessage {
        return if (error != ApplyError.Unknown) {
            formatMessage(StringRes.applyErrorMessage)
        } else {
            unknownErrorMessage()
        }
    }

    /**
     * Only Failure gets the apply message; every other domain error gets the unknown-error
     * message.
     */
    private fun toDomainUserMessage(error: CompleteApplyError): UserMessage {
        return if (error is CompleteApplyError.Failure) {
            formatMessage(StringRes.applyErrorMessage)
        } else {
            unknownErrorMessage()
        }
    }

    /**
     * Sends the event from a coroutine so the caller does not wait for tracking. Card builds an
     * ApplyStartEvent; Profile builds a CardApplyStartEvent with the PROFILE source.
     */
    private fun trackStartApply(job: Job, analytics: JobContextAnalytics, applyStartSource: ApplyStartSource) {
        Logger.ErrorReporter.log("Tracking apply start.")
        viewModelScope.launch {
            val event = when (applyStartSource) {
                ApplyStartSource.Card -> ApplyStartEvent.create(
                    job = job,
                    jobContextAnalytics = analytics,
                    utmTags = null,
                )

                ApplyStartSource.Profile -> CardApplyStartEvent.create(
                    job = job,
                    jobContextAnalytics = analytics,
                    utmTags = null,
                    source = JobServiceSource.PROFILE,
                )
            }

            // The qualified this is needed because the parameter named analytics hides the tracker
            // property of the same name.
            this@JobApplyViewModel2.analytics.track(event)
        }
    }

    /**
     * A Failed result becomes an Error state but keeps the stored job context. Only a Left from
     * repository.apply resets that context.
     */
    private fun updateStateFromResult(applyState: MutableStateFlow<ApplyState>, result: ApplyResult) {
        val newApplyState = when (result) {
            is ApplyResult.Step -> ApplyState.Ready(
                step = result.value,
            )

            is ApplyResult.Applied -> {
                ApplyState.Done(
                    job = result.job,
                    analytics = result.analytics,
                )
            }

            is ApplyResult.Failed -> {
                ApplyState.Error(
                    error = result.value,
                )
            }
        }
        applyState.update { newApplyState }
    }

    /**
     * Clears the context before calling onStateReset, so the next startApply sees isCleared as
     * true and tracks a new start.
     */
    private fun resetState(state: MutableStateFlow<ApplyState>) {
        Logger.ErrorReporter.log("Resetting the state.")
        this.job = null
        this.contextAnalytics = null
        this.applyStartSource = null
        state.update { ApplyState.Idle }

        onStateReset()
    }

    /**
     * Holds the context of the apply in progress. startApply sets it, resetState clears it, and
     * uploadResume and restartApplyWithSideEffect read it back to restart the apply.
     */
    private var job: Job? = null
    private var contextAnalytics: JobContextAnalytics? = null
    private var applyStartSource: ApplyStartSource? = null

    fun startApply(job: Job, contextAnalytics: JobContextAnalytics, applyStartSource: ApplyStartSource) {
        // The start is tracked only when no apply is in progress.
        if (isCleared(this.job, this.contextAnalytics)) {
            trackStartApply(job, contextAnalytics, applyStartSource)
        }
        this.job = job
        this.contextAnalytics = contextAnalytics
        this.applyStartSource = applyStartSource

        viewModelScope.launch {
            startLoading()

            val result = repository.apply(job, contextAnalytics)

            // The message is queued before the reset, so collectors see Idle while the message
            // waits in the queue.
            if (result is Either.Left) {
                Logger.ErrorReporter.log("Error applying to a job: ${result.value.message}")
                sideEffects.add(toUserMessage(result.value))
                resetState(applyStateFlow)
            }

            if (result is Either.Right) {
                updateStateFromResult(applyStateFlow, result.value)

                // Runs after every Right result, including an intermediate Step, and not only
                // after Applied.
                showRateAppDialog()
            }
        }
    }

    fun uploadResume(path: String) {
        Logger.ErrorReporter.log("Starting uploading the resume.")
        viewModelScope.launch {
            startLoading()

            val result = resumeUploader.execute(path)

            if (result is Either.Left) {
                Logger.ErrorReporter.log("Error uploading resume: ${result.value}")
            }

            // Turns an upload failure into a UserMessage with ResumeDocumentErrorMapper; the
            // success value is passed through and then ignored.
            val uiErrorResult = when (result) {
                is Either.Right -> Either.Right(result.value)

                is Either.Left -> Either.Left(
                    ResumeDocumentErrorMapper.map(result.value),
                )
            }

            when (uiErrorResult) {
                is Either.Left -> {
                    sideEffects.add(uiErrorResult.value)
                }

                is Either.Right -> Unit
            }

            // Restarts the apply whether or not the upload succeeded. The stored context is still
            // set at this point, so the start is not tracked a second time.
            startApply(job!!, contextAnalytics!!, applyStartSource!!)
        }
    }

    fun cancelApply() {
        Logger.ErrorReporter.log("Cancelling the apply.")
        viewModelScope.launch {
            // Resets only after the repository's cancelApply has returned.
            repository.cancelApply()
            resetState(applyStateFlow)
        }
    }

    fun completeApply(jobId: String) {
        viewModelScope.launch {
            startLoading()

            // On success, onApplyCompleted runs before the reset. The reset runs on both success
            // and failure.
            val result = repository.completeApply(jobId)

            if (result is Either.Left) {
                Logger.ErrorReporter.log(result.value.message)
                sideEffects.add(toDomainUserMessage(result.value))
            }

            if (result is Either.Right) {
                onApplyCompleted()
            }

            resetState(applyStateFlow)
        }
    }

    init {
        // Each emission from navigationFlow raises the push dialog flag. The collection runs for
        // as long as viewModelScope is active.
        viewModelScope.launch {
            pushPermissionDialogFlow.navigationFlow.collect {
                showPushNotificationsDialogFlow.update { true }
            }
        }
    }

    fun requestPushNotificationsDialog() {
        showPushNotificationsDialogFlow.value = true
    }

    /** The push permission dialog has been shown: the flag goes down until the next request. */
    fun notifyPushPermissionDialogShown() {
        showPushNotificationsDialogFlow.value = false
    }

    fun dismissRateAppDialog() {
        showRateAppDialogFlow.update { false }
    }

    /**
     * Hides the rate dialog and resets the state, then starts the push permission flow. Any
     * emission that flow makes on navigationFlow is handled by the collector started in init.
     */
    fun finishApply(configuration: PushPermissionDialogConfig) {
        Logger.ErrorReporter.log("Finishing the apply.")
        showRateAppDialogFlow.update { false }
        resetState(applyStateFlow)

        pushPermissionDialogFlow.start(configuration)
    }

    protected open fun onApplyCompleted() {}

    protected open fun onStateReset() {}

    fun restartApplyWithSideEffect(applySideEffect: ApplySideEffect) {
        Logger.ErrorReporter.log("Received side effect: $applySideEffect")

        // Sets Loading, lets the repository handle the side effect, and then calls startApply,
        // which sets Loading again with the stored context.
        viewModelScope.launch {
            startLoading()

            repository.handleSideEffect(applySideEffect)

            startApply(job!!, contextAnalytics!!, applyStartSource!!)
        }
    }

    protected fun getSideEffects(): ErrorMessageQueue<UserMessage> = sideEffects
}
