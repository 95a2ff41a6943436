package com.zenderex.app.optins.domain

import optin.OptInState

/**
 * The opt-ins the profile service offers, each with whether the signed-in user has it, and the
 * switch of one of them.
 */
interface OptInsInteractor {

    suspend fun getOptIns(): List<OptInState>

    /**
     * Whether the user has the opt-in of kind [optInClass]; false when there is none of that kind.
     */
    suspend fun isOptInEnabled(optInClass: Class<out OptInState>): Boolean

    /**
     * Switches the opt-in with id [optInName] on or off.
     */
    suspend fun updateOptIn(optInName: String, isEnabled: Boolean)
}
