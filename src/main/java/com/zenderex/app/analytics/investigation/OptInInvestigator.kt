package com.zenderex.app.analytics.investigation

/**
 * Finds out, once per install, the state of the user's notification opt-in and reports it to
 * analytics.
 */
interface OptInInvestigator {

    /**
     * Starts the investigation in the background and returns at once; it does nothing when the
     * state was already reported.
     */
    fun launchInvestigation()
}
