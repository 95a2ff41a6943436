/*
 * Lists the two web sign-in modes, each with its string form held in value.
 */
package com.zenderex.app.presentation.webauthentication

enum class WebAuth0Mode(val value: String) {
    SIGN_UP("SignUp"),
    SIGN_IN("SignIn")

}
