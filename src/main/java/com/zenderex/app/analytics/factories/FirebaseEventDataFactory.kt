package com.zenderex.app.analytics.factories

import android.os.Bundle
import com.zenderex.app.analytics.events.push.AppOpenViaPushEvent

/**
 * Builds the parameters of the events logged to Firebase Analytics.
 */
object FirebaseEventDataFactory {

    /**
     * The parameters of "push_notification_opened": the notification's uuid.
     */
    fun createBundle(event: AppOpenViaPushEvent): Bundle =
        Bundle().apply {
            putString("uuid", event.uuid)
        }
}
