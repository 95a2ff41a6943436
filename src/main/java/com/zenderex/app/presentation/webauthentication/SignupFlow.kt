/*
 * Lists the sign-up flows, each paired with the uppercase string held in value.
 */
package com.zenderex.app.presentation.webauthentication

enum class SignupFlow(val value: String) {
    Apply("APPLY"),
    Onboarding("ONBOARDING"),
    CareerAdvice("CAREER_ADVICE")
}
