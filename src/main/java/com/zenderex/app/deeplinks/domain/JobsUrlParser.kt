/*
 * Turns a jobs page link's path into a search command, reading hyphens as spaces and keeping the
 * link's campaign tags.
 */
package com.zenderex.app.deeplinks.domain

import com.zenderex.app.analytics.UtmTagsParser
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand.SearchNavigationCommand
import okhttp3.HttpUrl

/**
 * Reads a jobs page's link, `/jobs/<query>/<location>`, words joined by hyphens.
 */
class JobsUrlParser {

    fun parse(url: HttpUrl): MonsterDeeplinkNavigationCommand {
        // Blank segments are removed and the first is dropped, so "/jobs/java-developer/new-york/"
        // leaves java-developer and new-york; a missing segment becomes null.
        val segments = url.pathSegments.filter { it.isNotBlank() }.drop(1)
        return SearchNavigationCommand(
            query = segments.getOrNull(0)?.toWords(),
            location = segments.getOrNull(1)?.toWords(),
            utmTags = UtmTagsParser.parse(url.toString()),
        )
    }

    private fun String.toWords(): String = replace('-', ' ').trim()
}
