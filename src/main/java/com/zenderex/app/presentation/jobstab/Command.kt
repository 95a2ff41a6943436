package com.zenderex.app.presentation.jobstab

/**
 * What the jobs tab is told to do.
 */
sealed class Command

/** Intercept taps on the recommended tab (it is gated). */
data object AttachListenersCommand : Command()

/** Let the recommended tab be tapped again. */
data object DetachListenersCommand : Command()

data object NavigateToSavedJobsCommand : Command()

data object OpenMyJobsCommand : Command()

/** The pages can be set up: the view state is known. */
data object ShowMySearchesCommand : Command()

/** Saved jobs are gated: show the gate. */
data object ShowSavedJobsGateCommand : Command()
