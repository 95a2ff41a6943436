package com.zenderex.app.jobs.apply.presentation

/**
 * Where the apply confirmation screen goes next: To the saved jobs.
 */
data object SavedJobsNavigation : ApplyCommand
