package com.zenderex.app.data.analytics.amplitude

import com.zenderex.app.analytics.models.UtmTags

/**
 * Reports the campaign (UTM) tags the app was opened with to Amplitude. The app injects it as
 * [AmplitudeAnalytics]; the UTM tags module binds its [NotificationViewItem] to it.
 */
interface Command {

    fun trackUtmTags(utmTags: UtmTags)
}
