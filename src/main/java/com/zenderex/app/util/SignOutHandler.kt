package com.zenderex.app.util

/**
 * Signs the user out: ends the session and, unless [skipNavigation], takes the user back to the
 * welcome screen.
 */
interface SignOutHandler {

    /**
     * [reason] tells what led to the sign-out (for instance the url of a request that came back
     * unauthorized); it may be empty.
     */
    fun performSignOut(reason: String, skipNavigation: Boolean = false)
}
