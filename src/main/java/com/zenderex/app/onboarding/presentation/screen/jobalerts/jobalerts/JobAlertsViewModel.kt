/*
 * Builds one UI state for the job alerts list by combining four flows: the alerts load outcome,
 * the email opt-in state, the ids of alerts being updated, and a queue of error events. Load
 * failures and update failures both add an ErrorEvent to the queue. The queue's errors flow feeds
 * back into the state, and dismissError removes an entry.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.jobalerts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.raise.either
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.domain.jobalerts.EmailOptInState
import com.zenderex.app.onboarding.domain.jobalerts.JobAlert
import com.zenderex.app.onboarding.domain.jobalerts.JobAlertsInteractor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import errors.ErrorEvent
import messages.ErrorMessageQueue

class JobAlertsViewModel(
    private val jobAlertsInteractor: JobAlertsInteractor,
) : ViewModel() {
    companion object {
        val screenName = com.zenderex.app.domain.analytics.AppScreenName.JOB_ALERTS_ALERT_LIST
    }

    /**
     * This is the only error sink here. Anything added re-emits through events.errors(), so the
     * combined state updates without a reload.
     */
    private val events = ErrorMessageQueue<ErrorEvent>()

    // Ids of the alerts whose update is still in progress
    private val alerts: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())

    /**
     * combine emits only after all four sources have emitted once; until then collectors see
     * JobAlertsUiState.initial(). On a Left outcome the list is emptied and opt-in is forced to
     * false, but the domain opt-in state is still passed through. WhileSubscribed(5000) keeps the
     * upstream running for 5 seconds after the last collector leaves.
     */
    val state: StateFlow<JobAlertsUiState> =
        combine(
            jobAlertsInteractor.jobAlerts().onEach { outcome ->
                outcome.onLeft {
                    // A side effect on the load flow, so a failed load both empties the list and
                    // queues an error.
                    events.add(ErrorEvent())
                }
            },
            jobAlertsInteractor.emailOptinState(),
            alerts,
            events.errors(),
        ) { applyOutcome, state, alerts, errors ->

            when (applyOutcome) {
                is Either.Right ->
                    JobAlertsUiState(
                        domainState = state,
                        emailOptInEnabled = state is EmailOptInState.Enabled,
                        alerts = applyOutcome.value,
                        activationInProgress = alerts,
                        errors = errors,
                    )

                is Either.Left ->
                    JobAlertsUiState(
                        domainState = state,
                        emailOptInEnabled = false,
                        alerts = emptyList(),
                        activationInProgress = alerts,
                        errors = errors,
                    )
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            JobAlertsUiState.initial(),
        )

    fun enableEmailOptin() {
        viewModelScope.launch {
            jobAlertsInteractor.enableEmailOptin()
        }
    }

    fun dismissError(errorId: String) {
        events.dismiss(errorId)
    }

    /**
     * The id is marked in progress before the call and unmarked after it, whether the call
     * succeeds or raises. Because alerts is a List, two overlapping updates of the same alert add
     * the id twice. Each minus removes one occurrence, so the alert stays in progress until both
     * finish.
     */
    fun updateAlert(jobAlert: JobAlert) {
        viewModelScope.launch {
            alerts.update { it + jobAlert.id }

            // A raised error becomes a Left and is turned into an ErrorEvent; a null country code
            // is sent as an empty string.
            either {
                jobAlertsInteractor.updateJobAlert(
                    jobAlert.id,
                    jobAlert.jobTitle,
                    jobAlert.details.countryCode.orEmpty(),
                    jobAlert.details.cityId,
                    jobAlert.details.regionId,
                    jobAlert.remotePreferences,
                    jobAlert.emailOptIn,
                )
            }
                .onLeft { events.add(ErrorEvent()) }

            alerts.update { it - jobAlert.id }
        }
    }
}
