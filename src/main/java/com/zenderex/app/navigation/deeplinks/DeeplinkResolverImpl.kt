package com.zenderex.app.navigation.deeplinks

import android.content.Context
import android.content.Intent
import bottomnavigation.BottomNavigationTab
import com.zenderex.app.data.AppReferenceRepository
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.presentation.careeradvice.CareerAdviceActivity
import com.zenderex.app.presentation.jobdetails.DeepLinkParameters
import com.zenderex.app.presentation.jobdetails.JobDetailsActivity
import com.zenderex.app.presentation.main.MainActivity
import com.zenderex.app.presentation.search.JobSearchActivity
import com.zenderex.app.presentation.search.JobSearchLocationType
import com.zenderex.app.presentation.searchresults.SearchResultsActivity

/**
 * Starts the deeplink's screen from the application [context] (in a new task). A search link with
 * a query or a place opens the results of them, the place searched in the device's country (from
 * the reference repository); a plain search opens the job search.
 */
internal class DeeplinkResolverImpl(
    private val context: Context,
    private val appReferenceRepository: AppReferenceRepository,
) : DeeplinkResolver {

    override fun openJobDetails(deeplinkCommand: MonsterDeeplinkNavigationCommand.JobDetailsNavigationCommand) {
        start(jobDetails(deeplinkCommand))
    }

    override fun openSearch(deeplinkCommand: MonsterDeeplinkNavigationCommand.SearchNavigationCommand) {
        start(search(deeplinkCommand))
    }

    /**
     * The link's screen replaces the app's task (the splash screen that opened it goes): a job's
     * details, a search, a career advice page; any other link opens the main screen's jobs tab.
     */
    override fun open(deeplinkCommand: MonsterDeeplinkNavigationCommand) {
        val intent = when (deeplinkCommand) {
            is MonsterDeeplinkNavigationCommand.JobDetailsNavigationCommand -> jobDetails(deeplinkCommand)
            is MonsterDeeplinkNavigationCommand.SearchNavigationCommand -> search(deeplinkCommand)
            is MonsterDeeplinkNavigationCommand.UrlNavigationCommand -> CareerAdviceActivity.createIntent(context, deeplinkCommand.uri)
            else -> MainActivity.createIntent(context, BottomNavigationTab.Jobs())
        }
        start(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    private fun jobDetails(deeplinkCommand: MonsterDeeplinkNavigationCommand.JobDetailsNavigationCommand): Intent =
        JobDetailsActivity.createIntent(context, DeepLinkParameters(deeplinkCommand.jobId, deeplinkCommand.utmTags))

    private fun search(deeplinkCommand: MonsterDeeplinkNavigationCommand.SearchNavigationCommand): Intent {
        if (deeplinkCommand.query == null && deeplinkCommand.location == null) {
            return JobSearchActivity.createIntent(context, null)
        }
        val location = SearchLocation(deeplinkCommand.location.orEmpty(), appReferenceRepository.getCountryCode(), null, null)
        return SearchResultsActivity.buildIntent(
            context,
            deeplinkCommand.query,
            location,
            null,
            JobSearchLocationType.UserInput,
            null,
            utmTags = deeplinkCommand.utmTags,
        )
    }

    private fun start(intent: Intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
