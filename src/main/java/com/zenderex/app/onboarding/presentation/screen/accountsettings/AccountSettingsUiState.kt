package com.zenderex.app.onboarding.presentation.screen.accountsettings

import androidx.annotation.StringRes

/**
 * What the settings screen does next, set by AccountSettingsViewModel when a row is tapped.
 * The confirm states carry the callback that starts the action once the user agrees.
 */
sealed class AccountSettingsUiState {

    object OpenWorkAuth : AccountSettingsUiState()

    object ApplySettings : AccountSettingsUiState()

    object OpenJobAlerts : AccountSettingsUiState()

    object OpenCommunicationPreferences : AccountSettingsUiState()

    object ShowAcknowledgements : AccountSettingsUiState()

    data class OpenWebPage(@StringRes val urlRes: Int) : AccountSettingsUiState()

    data class OpenMarketUrl(val url: String) : AccountSettingsUiState()

    class ConfirmSignOut(val onConfirmed: () -> Unit) : AccountSettingsUiState()

    object StartSignOut : AccountSettingsUiState()

    class ConfirmDeleteAccount(val onConfirmed: () -> Unit) : AccountSettingsUiState()

    object StartDeleteAccount : AccountSettingsUiState()
}
