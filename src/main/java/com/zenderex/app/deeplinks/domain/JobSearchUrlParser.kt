/*
 * Turns a job search page link into a search command carrying its query, location and campaign
 * tags.
 */
package com.zenderex.app.deeplinks.domain

import com.zenderex.app.analytics.UtmTagsParser
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand.SearchNavigationCommand
import okhttp3.HttpUrl

/**
 * Reads the job search page's link: the query (`q`) and the location (`where`).
 */
class JobSearchUrlParser {

    /**
     * A missing or blank parameter gives null, so "?q=&where=Boston" yields query null and
     * location "Boston".
     */
    fun parse(url: HttpUrl): MonsterDeeplinkNavigationCommand =
        SearchNavigationCommand(
            query = url.queryParameter("q")?.takeIf { it.isNotBlank() },
            location = url.queryParameter("where")?.takeIf { it.isNotBlank() },
            utmTags = UtmTagsParser.parse(url.toString()),
        )
}
