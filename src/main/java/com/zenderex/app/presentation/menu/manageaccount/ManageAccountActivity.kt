/*
 * Hosts the manage-account settings screen. onCreate renders ManageAccountScreen inside AppTheme,
 * records a screen view and wires each settings row to a navigator call that opens another screen.
 * Sign-out and account deletion follow the same path: a coroutine awaits the view model's
 * verification step, fetches an authorization response, then passes it to the navigator. Other
 * screens start this one through the companion's intent factory.
 */
package com.zenderex.app.presentation.menu.manageaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.navigation.AppNavigator2
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.string as StringRes
import theme.AppTheme
import tracking.TrackScreen as trackScreen

class ManageAccountActivity : BaseActivity() {
    override fun getTitleResId(): Int? = StringRes.menu_account_info

    private val navigator: AppNavigator2 by inject()

    private val viewModel: ManageAccountViewModel by viewModel()

    fun signOut() {
        // The coroutine lives in lifecycleScope, so it is cancelled when the activity is destroyed
        // and the navigator call may then never run.
        lifecycleScope.launch {
            viewModel.ensureVerified()
            val authorizationResponse = viewModel.fetchAuthorization()
            navigator.signOutWithIamAuth(this@ManageAccountActivity, authorizationResponse)
        }
    }

    fun deleteAccount() {
        lifecycleScope.launch {
            // Same order as signOut: verification comes first, and the authorization fetched
            // afterwards goes straight to the navigator.
            viewModel.ensureVerified()
            val authorizationResponse = viewModel.fetchAuthorization()
            navigator.deleteAccount(this@ManageAccountActivity, authorizationResponse)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                trackScreen(AppScreenName.MENU_MANAGE_ACCOUNT)
                // The screen only reports confirmed sign-out or delete actions; the close action
                // calls finish and ends this activity.
                ManageAccountScreen(
                    viewModel = viewModel,
                    onWorkAuthorizationSettingsClick = { navigator.openWorkAuthorization(this) },
                    onApplySettingsClick = { navigator.openApplySettings(this) },
                    onVisibilityToEmployersClick = { navigator.openProfileVisibility(this) },
                    onCommunicationPreferencesClick = { navigator.openCommunicationPreferences(this) },
                    onSignOutConfirmed = ::signOut,
                    onDeleteAccountConfirmed = ::deleteAccount,
                    onCloseScreenClick = ::finish,
                )
            }
        }
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, ManageAccountActivity::class.java)
    }
}
