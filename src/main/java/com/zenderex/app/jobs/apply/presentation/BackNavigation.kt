package com.zenderex.app.jobs.apply.presentation

/**
 * Where the apply confirmation screen goes next: Back to the previous screen.
 */
data object BackNavigation : ApplyCommand
