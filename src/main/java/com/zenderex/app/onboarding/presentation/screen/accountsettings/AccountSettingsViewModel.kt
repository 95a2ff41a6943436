/*
 * Builds the ordered list of rows for the account settings screen and turns each row tap into a
 * state pushed through uiState. Each row's action calls one of this view model's methods, which
 * assigns an AccountSettingsUiState; the screen observes uiState and carries out the navigation,
 * web page, store link or dialog. Sign out and delete account take two steps: the first state
 * carries a callback that emits the matching start state when invoked. Whether the job alerts row
 * is shown and whether sign out has a divider are read from collaborators each time the list is
 * built.
 */
package com.zenderex.app.onboarding.presentation.screen.accountsettings

import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.domain.jobalerts.ShouldShowJobAlertsUseCase
import livedata.EventLiveData
import com.lorsalin.jobr.R.string as AppStrings
import kotlinx.coroutines.CoroutineDispatcher
import experiment.ExperimentInteractor
import base.BaseViewModel

/**
 * appId is used only to build marketUrl, and coroutineDispatcher is handed to BaseViewModel.
 */
internal class AccountSettingsViewModel(
    appId: String,
    private val shouldShowJobAlertsUseCase: ShouldShowJobAlertsUseCase,
    private val experimentInteractor: ExperimentInteractor,
    coroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(coroutineDispatcher) {
    private val marketUrl = "market://details?id=$appId"
    /**
     * This is the only output channel: every handler below assigns it, so each new value replaces
     * the one before.
     */
    val uiState = EventLiveData<AccountSettingsUiState>()

    /**
     * The list is rebuilt on every call, so the job alerts check and the sign out divider
     * experiment reflect their values at that moment. Rows that don't set showDivider keep the
     * item's default for it.
     */
    suspend fun getAccountSettingsItems(): List<AccountSettingsItem> {
        val workAuth = AccountSettingsItem(
            stringRes = AppStrings.workAuth,
            showArrow = true,
            enableRipple = true,
            action = { openWorkAuth() },
        )
        val applySettings = AccountSettingsItem(
            stringRes = AppStrings.applySettings,
            showArrow = true,
            enableRipple = false,
            action = { applySettings() },
        )
        val jobAlerts = AccountSettingsItem(
            stringRes = AppStrings.jobAlerts,
            showArrow = true,
            enableRipple = false,
            action = { openJobAlerts() },
        )
        val helpAndFeedback = AccountSettingsItem(
            stringRes = AppStrings.helpAndFeedback,
            showArrow = true,
            enableRipple = true,
            action = { openHelpAndFeedback() },
        )
        val termsOfUse = AccountSettingsItem(
            stringRes = AppStrings.termsOfUse,
            showArrow = true,
            enableRipple = false,
            action = { openTermsOfUse() },
        )
        val privacyPolicy = AccountSettingsItem(
            stringRes = AppStrings.privacyPolicy,
            showArrow = true,
            enableRipple = false,
            action = { openPrivacyPolicy() },
        )
        val rateApp = AccountSettingsItem(
            stringRes = AppStrings.rateApp,
            showArrow = true,
            enableRipple = true,
            action = { rateApp() },
        )

        val communicationPreferences = AccountSettingsItem(
            stringRes = AppStrings.communicationPreferences,
            showArrow = true,
            enableRipple = false,
            action = { openCommunicationPreferences() },
        )

        val acknowledgements = AccountSettingsItem(
            stringRes = AppStrings.acknowledgements,
            showArrow = true,
            enableRipple = true,
            action = { showAcknowledgements() },
        )

        val signOut = AccountSettingsItem(
            stringRes = AppStrings.signOut,
            showArrow = true,
            showDivider = experimentInteractor.isSignOutDividerEnabled(),
            enableRipple = true,
            action = { onSignOutClicked() },
        )

        val deleteAccount = AccountSettingsItem(
            stringRes = AppStrings.deleteAccount,
            showArrow = false,
            showDivider = true,
            enableRipple = false,
            action = { onDeleteAccountClicked() },
        )

        // Rows appear in insertion order, which is the order shown on screen: 11 rows when job
        // alerts are enabled and 10 when they are not, with sign out and delete account always
        // last.
        return buildList {
            add(workAuth)
            add(applySettings)
            if (shouldShowJobAlertsUseCase()) {
                add(jobAlerts)
            }
            add(helpAndFeedback)
            add(termsOfUse)
            add(privacyPolicy)
            add(rateApp)
            add(communicationPreferences)
            add(acknowledgements)
            add(signOut)
            add(deleteAccount)
        }
    }

    fun showAcknowledgements() {
        uiState.value = AccountSettingsUiState.ShowAcknowledgements
    }

    fun applySettings() {
        uiState.value = AccountSettingsUiState.ApplySettings
    }

    fun openCommunicationPreferences() {
        uiState.value = AccountSettingsUiState.OpenCommunicationPreferences
    }

    fun onDeleteAccountClicked() {
        // startDeleteAccount is private, so StartDeleteAccount is reached only when the observer
        // invokes this callback, after the user confirms.
        uiState.value = AccountSettingsUiState.ConfirmDeleteAccount { startDeleteAccount() }
    }

    private fun startDeleteAccount() {
        uiState.value = AccountSettingsUiState.StartDeleteAccount
    }

    fun openHelpAndFeedback() {
        // The state carries a string resource id, not a URL, so the observer must resolve it
        // before opening the page.
        uiState.value = AccountSettingsUiState.OpenWebPage(AppStrings.helpAndFeedbackUrl)
    }

    fun openJobAlerts() {
        uiState.value = AccountSettingsUiState.OpenJobAlerts
    }

    fun openPrivacyPolicy() {
        uiState.value = AccountSettingsUiState.OpenWebPage(AppStrings.privacyPolicyUrl)
    }

    fun rateApp() {
        uiState.value = AccountSettingsUiState.OpenMarketUrl(marketUrl)
    }

    fun onSignOutClicked() {
        // Same two-step flow as delete account: StartSignOut is emitted only through the callback
        // in ConfirmSignOut.
        uiState.value = AccountSettingsUiState.ConfirmSignOut { startSignOut() }
    }

    private fun startSignOut() {
        uiState.value = AccountSettingsUiState.StartSignOut
    }

    fun openTermsOfUse() {
        uiState.value = AccountSettingsUiState.OpenWebPage(AppStrings.termsOfUseUrl)
    }

    fun openWorkAuth() {
        uiState.value = AccountSettingsUiState.OpenWorkAuth
    }

    companion object {
        /**
         * Lets callers get the analytics screen name without an instance of the view model.
         */
        val screenName = AppScreenName.MENU_SETTINGS
    }
}
