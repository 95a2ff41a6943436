package com.zenderex.app.data.analytics.amplitude

import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.data.analytics.AmplitudeManager

/**
 * Reports campaign (UTM) tags to Amplitude as the user's utm_* properties, so that later events
 * are attributed to the campaign. The single object of the UTM tags module.
 */
class NotificationViewItem(private val amplitudeManager: AmplitudeManager) : Command, NotificationViewItemFactory {

    /**
     * Empty tags (none set, or all blank) report nothing.
     */
    override fun trackUtmTags(utmTags: UtmTags) {
        val properties = utmTags.toKeyValueMapOrNull() ?: return
        amplitudeManager.getAmplitude().identify(properties)
    }
}
