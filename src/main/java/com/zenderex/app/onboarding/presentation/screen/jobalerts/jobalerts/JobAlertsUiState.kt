package com.zenderex.app.onboarding.presentation.screen.jobalerts.jobalerts

import com.zenderex.app.onboarding.domain.jobalerts.EmailOptInState
import com.zenderex.app.onboarding.domain.jobalerts.JobAlert
import errors.ErrorEvent

/**
 * What the job alerts screen shows: the user's [alerts], the state of job alert emails
 * ([domainState], [emailOptInEnabled]), the ids of the alerts whose switch is being saved
 * ([activationInProgress]) and the errors still to show.
 */
data class JobAlertsUiState(
    val domainState: EmailOptInState,
    val emailOptInEnabled: Boolean,
    val alerts: List<JobAlert>,
    val activationInProgress: List<String>,
    val errors: List<ErrorEvent>,
) {

    /**
     * The bar under the top bar runs while the email state is being read or switched on.
     */
    val showLoadingIndicator: Boolean
        get() = domainState == EmailOptInState.Initial || domainState == EmailOptInState.Loading

    /**
     * Switching emails on failed: the screen tells the user so.
     */
    val showEmailOptInError: Boolean
        get() = domainState == EmailOptInState.Error

    /**
     * The card that offers to switch emails on shows while they are off (or being switched on).
     */
    val showEmailOptInCard: Boolean
        get() = !emailOptInEnabled && domainState != EmailOptInState.Initial

    /**
     * The card shows its progress while emails are being switched on.
     */
    val emailOptInInProgress: Boolean
        get() = domainState == EmailOptInState.Loading

    val empty: Boolean
        get() = alerts.isEmpty()

    /**
     * A new alert can be added once the screen has loaded.
     */
    val canAddAlert: Boolean
        get() = !showLoadingIndicator

    /**
     * With emails on, each alert shows a switch for its own emails; otherwise a plain card.
     */
    val editing: Boolean
        get() = emailOptInEnabled

    /**
     * The alerts whose switch can be used: those not being saved.
     */
    val selectedIds: List<String>
        get() = alerts.map { it.id } - activationInProgress.toSet()

    companion object {
        fun initial() = JobAlertsUiState(
            domainState = EmailOptInState.Initial,
            emailOptInEnabled = false,
            alerts = emptyList(),
            activationInProgress = emptyList(),
            errors = emptyList(),
        )
    }
}
