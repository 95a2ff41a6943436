package com.zenderex.app.onboarding.domain.jobalerts

/**
 * Whether the user gets job alert emails, as the job alerts screen shows it.
 */
sealed interface EmailOptInState {

    /** Not read yet. */
    data object Initial : EmailOptInState

    /** Being switched on. */
    data object Loading : EmailOptInState

    data object Enabled : EmailOptInState

    data object Disabled : EmailOptInState

    /** Switching it on failed. */
    data object Error : EmailOptInState
}
