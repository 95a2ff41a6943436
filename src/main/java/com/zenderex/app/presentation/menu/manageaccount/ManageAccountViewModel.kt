package com.zenderex.app.presentation.menu.manageaccount

import androidx.lifecycle.ViewModel
import com.zenderex.app.data.auth.AppAuthenticationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.openid.appauth.AuthState

/**
 * The manage account screen's state: the sign-in session that signing out and deleting the
 * account end, and whether the notice that the session could not be verified is shown.
 */
class ManageAccountViewModel(
    private val authenticationRepository: AppAuthenticationRepository,
) : ViewModel() {

    private val _showAccountOption = MutableStateFlow(false)

    /** True while the notice that the session could not be verified is shown. */
    val showAccountOption: StateFlow<Boolean> = _showAccountOption.asStateFlow()

    fun setShowAccountOption(show: Boolean) {
        _showAccountOption.value = show
    }

    /**
     * Checks that a signed-in session is stored; without one the notice is shown (the sign-out
     * then only clears the device).
     */
    suspend fun ensureVerified() {
        if (authenticationRepository.getAuthState()?.isAuthorized != true) {
            setShowAccountOption(true)
        }
    }

    /**
     * The stored authorization of the session to end; an empty one when none is stored.
     */
    suspend fun fetchAuthorization(): AuthState = authenticationRepository.getAuthState() ?: AuthState()
}
