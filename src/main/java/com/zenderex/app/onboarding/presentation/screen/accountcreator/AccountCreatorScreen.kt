package com.zenderex.app.onboarding.presentation.screen.accountcreator

/**
 * A step shown by AccountCreatorActivity. The activity reads [isBackHandled] when back is pressed:
 * a step that handles back returns to the previous step, one that does not closes the flow. Steps
 * may also say whether they can be skipped and whether a bottom bar shows under them.
 */
interface AccountCreatorScreen {

    val isBackHandled: Boolean
        get() = true

    val isSkippable: Boolean
        get() = true

    fun shouldShowBottomBar(): Boolean = true
}
