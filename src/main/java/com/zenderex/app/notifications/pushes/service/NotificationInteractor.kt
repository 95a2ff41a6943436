package com.zenderex.app.notifications.pushes.service

import com.zenderex.app.domain.job.model.v2.JobId
import notification.PushNotification
import pushnotification.JobSearchRequestBuilder

/**
 * What the push notifications need besides the payload itself: the payload read as a
 * [PushNotification] (null when it is not one the app shows) and the recommended job a
 * notification names.
 */
interface NotificationInteractor {

    fun deserializeNotification(notificationData: Map<String, String>): PushNotification?

    /**
     * The job [id] as a recommendations notification shows it; null when it can't be loaded.
     */
    suspend fun getNotificationRecommendedJobDetails(id: JobId): JobSearchRequestBuilder?
}
