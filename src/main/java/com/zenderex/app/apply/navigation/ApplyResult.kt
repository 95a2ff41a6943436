package com.zenderex.app.apply.navigation

/**
 * What came of an apply step that left the screen (e.g. the apply page of the company's site),
 * as [JobSideEffectLauncher] reports it back to the screen.
 */
sealed interface ApplyResult {
    /** The apply was finished; [payload] is the id of the job applied to, when known. */
    data class Completed(val payload: String?) : ApplyResult

    /** The apply could not go on, for [reason]. */
    data class Failed(val reason: String) : ApplyResult

    /** The apply went on at [url], outside the app. */
    data class Redirected(val url: String) : ApplyResult

    /**
     * The step that left the screen was done (the questionnaire answered, an apply option picked):
     * the apply runs again.
     */
    data object Restart : ApplyResult

    /** The user gave the apply up. */
    data object Cancelled : ApplyResult

    /** The step was closed without a decision. */
    data object Dismissed : ApplyResult
}
