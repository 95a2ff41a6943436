package com.zenderex.app.presentation.me

import jobmodel.Job
import paging.JobPageInfo

/**
 * What the Me tab's view model asks its fragment to do.
 */
sealed class MeCommand

/** The view model's name for the Me tab's commands. */
typealias ViewCommand = MeCommand

/** Open the details of the applied job [jobKey], which stands at [component] of the history. */
data class ShowJobCommand(val jobKey: Job, val component: JobPageInfo) : MeCommand()

/** The view model's name for [ShowJobCommand]. */
typealias OpenJobDetailsCommand = ShowJobCommand

/** Open the basic info form; its result reloads the tab. */
data object OpenBasicInfoCommand : MeCommand()

/** Open the onboarding that completes the profile. */
data object OpenOnboardingCommand : MeCommand()
