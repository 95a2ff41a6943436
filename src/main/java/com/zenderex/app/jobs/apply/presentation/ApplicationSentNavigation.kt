package com.zenderex.app.jobs.apply.presentation

/**
 * Where the apply confirmation screen goes next: To the applications sent.
 */
data object ApplicationSentNavigation : ApplyCommand
