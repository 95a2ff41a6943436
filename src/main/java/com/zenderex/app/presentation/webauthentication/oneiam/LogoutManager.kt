package com.zenderex.app.presentation.webauthentication.oneiam

/**
 * Told when the identity provider has ended the session (the logout redirect reached the app), so
 * that the sign-out started before it can go on.
 */
interface LogoutManager {

    fun onLogoutCompleted()
}
