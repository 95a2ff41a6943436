package com.zenderex.app.jobs.apply.presentation

import jobmodel.Job

/**
 * What the similar jobs of the apply confirmation report to the screen, so that the applied and
 * saved cards and the empty state follow them.
 */
sealed class ApplyEvent {

    /** One more job was applied to; [numApplied] tells whether no similar job is left. */
    data class AppliedCountState(val numApplied: Boolean) : ApplyEvent()

    /** [numSaved] similar jobs were saved; [numApplied] tells whether no similar job is left. */
    data class SavedCountState(val numSaved: Int, val numApplied: Boolean) : ApplyEvent()

    /** The similar jobs loaded ([jobCount], possibly none). */
    data class SimilarJobsLoadedState(val jobCount: List<Job>) : ApplyEvent()
}
