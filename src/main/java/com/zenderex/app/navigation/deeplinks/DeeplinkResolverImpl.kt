package com.zenderex.app.navigation.deeplinks

import android.content.Context
import android.content.Intent
import com.zenderex.app.data.AppReferenceRepository
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.presentation.jobdetails.DeepLinkParameters
import com.zenderex.app.presentation.jobdetails.JobDetailsActivity
import com.zenderex.app.presentation.search.JobSearchActivity
import com.zenderex.app.presentation.search.JobSearchInitialParams

/**
 * Starts the deeplink's screen from the application [context] (in a new task); a search link's
 * query and location fill the job search. The reference repository is what the navigation module
 * hands over (the screens resolve the place themselves).
 */
internal class DeeplinkResolverImpl(
    private val context: Context,
    @Suppress("unused") appReferenceRepository: AppReferenceRepository,
) : DeeplinkResolver {

    override fun openJobDetails(deeplinkCommand: MonsterDeeplinkNavigationCommand.JobDetailsNavigationCommand) {
        val parameters = DeepLinkParameters(deeplinkCommand.jobId, deeplinkCommand.utmTags)
        start(JobDetailsActivity.createIntent(context, parameters))
    }

    override fun openSearch(deeplinkCommand: MonsterDeeplinkNavigationCommand.SearchNavigationCommand) {
        val locationName = deeplinkCommand.location?.takeIf { it.isNotBlank() }
        val initialParams = JobSearchInitialParams(deeplinkCommand.query, locationName, null)
        start(JobSearchActivity.createIntent(context, initialParams))
    }

    private fun start(intent: Intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
