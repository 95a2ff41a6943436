package com.zenderex.app.onboarding.presentation.screen.accountcreator

/**
 * A step shown by AccountCreatorActivity. The activity reads [isBackHandled] when back is pressed:
 * a step that handles back returns to the previous step, one that does not closes the flow.
 */
interface AccountCreatorScreen {

    val isBackHandled: Boolean
        get() = true

    val isSkippable: Boolean
        get() = true
}
