package com.zenderex.app.analytics

import android.net.Uri
import com.zenderex.app.analytics.models.UtmTags

/**
 * Reads the campaign (UTM) tags of a link: its utm_source, utm_medium, utm_campaign, utm_term and
 * utm_content query parameters.
 */
object UtmTagsParser {

    /**
     * The tags of [uri]; each tag the link lacks is null, so a link without any gives empty tags.
     */
    fun parse(uri: String): UtmTags {
        val parsed = Uri.parse(uri)
        if (parsed.isOpaque) return UtmTags()
        return UtmTags(
            source = parsed.getQueryParameter("utm_source"),
            medium = parsed.getQueryParameter("utm_medium"),
            campaign = parsed.getQueryParameter("utm_campaign"),
            term = parsed.getQueryParameter("utm_term"),
            content = parsed.getQueryParameter("utm_content"),
        )
    }
}
