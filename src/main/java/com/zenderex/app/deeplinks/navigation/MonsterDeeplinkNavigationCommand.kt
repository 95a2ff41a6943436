package com.zenderex.app.deeplinks.navigation

import android.os.Parcelable
import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.job.model.v2.JobId
import kotlinx.parcelize.Parcelize

/**
 * Where an opened deeplink leads. It travels to the splash screen as an intent extra, so every
 * command is Parcelable; [utmTags] are the campaign tags the link carried.
 */
sealed class MonsterDeeplinkNavigationCommand : Parcelable {

    abstract val utmTags: UtmTags

    /**
     * The signed-in user's home (dashboard).
     */
    @Parcelize
    data class DashboardNavigationCommand(override val utmTags: UtmTags) : MonsterDeeplinkNavigationCommand()

    /**
     * The home screen of the app.
     */
    @Parcelize
    data class HomeNavigationCommand(override val utmTags: UtmTags) : MonsterDeeplinkNavigationCommand()

    /**
     * The details of the job with [jobId].
     */
    @Parcelize
    data class JobDetailsNavigationCommand(
        val jobId: JobId,
        override val utmTags: UtmTags,
    ) : MonsterDeeplinkNavigationCommand()

    /**
     * A popular-search page of the site.
     */
    @Parcelize
    data class PopularSearchNavigationCommand(override val utmTags: UtmTags) : MonsterDeeplinkNavigationCommand()

    /**
     * The job search, with the [query] and [location] the link gave (none for a plain search).
     */
    @Parcelize
    data class SearchNavigationCommand(
        val query: String? = null,
        val location: String? = null,
        override val utmTags: UtmTags = UtmTags(),
    ) : MonsterDeeplinkNavigationCommand()

    /**
     * A page of the site that opens as it is, at [uri].
     */
    @Parcelize
    data class UrlNavigationCommand(
        val uri: String,
        override val utmTags: UtmTags,
    ) : MonsterDeeplinkNavigationCommand()

    /**
     * The home screen, for signed-in users only.
     */
    @Parcelize
    data class LoginRequiredCommand(override val utmTags: UtmTags = UtmTags()) : MonsterDeeplinkNavigationCommand()

    /**
     * The job search, for signed-in users only.
     */
    @Parcelize
    data class LoginRequiredSearchCommand(override val utmTags: UtmTags = UtmTags()) : MonsterDeeplinkNavigationCommand()
}
