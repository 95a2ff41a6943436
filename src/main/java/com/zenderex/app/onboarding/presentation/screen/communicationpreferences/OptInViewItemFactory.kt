package com.zenderex.app.onboarding.presentation.screen.communicationpreferences

import optin.OptInState

/**
 * Makes the screen's item of each kind of opt-in; the email opt-ins listed with their own switch
 * call [create]'s emailOptInClickCallback when clicked.
 */
class OptInViewItemFactory {

    fun create(
        optIn: OptInState,
        emailOptInClickCallback: (EmailOptInViewItem) -> Unit,
    ): OptInViewItem =
        when (optIn) {
            is OptInState.OptInRecord -> ApplyFlowViewModel(optIn.id, optIn.enabled)
            is OptInState.Sms -> InfoDialogFragment(optIn.id, optIn.enabled)
            is OptInState.PersonalDataUsage -> DeleteConfirmation(optIn.id, optIn.enabled, optIn.name)
            is OptInState.Push -> PushOptInViewItem(optIn.id, optIn.enabled)
            is OptInState.Other -> EmailOptInViewItem(optIn.id, optIn.name, optIn.enabled, emailOptInClickCallback)
        }
}
