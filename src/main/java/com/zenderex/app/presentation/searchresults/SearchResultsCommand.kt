package com.zenderex.app.presentation.searchresults

import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.gatedcontent.presentation.ContractInput
import com.zenderex.app.presentation.search.JobSearchInitialParams
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import jobmodel.Job

/**
 * What the search results screen is asked to do by its view model.
 */
sealed class Command

/** Open the details of [job], shown in the list at [analytics]. */
data class AdPlacement(
    val job: Job,
    val utmTags: UtmTags?,
    val analytics: JobContextAnalytics,
) : Command()

/** Leave the results for the search screen, filled with [initialParams] (empty when null). */
data class NavigateSearchCommand(val initialParams: JobSearchInitialParams?) : Command()

/** Close the screen. */
data object FinishCommand : Command()

/** Ask a guest to sign in before the action [input] goes on. */
data class LaunchIntentCommand(val input: ContractInput) : Command()

/** Offer the push notification permission with the dialog [source]. */
data class PushPermissionCommand(val source: PushPermissionDialogConfig) : Command()
