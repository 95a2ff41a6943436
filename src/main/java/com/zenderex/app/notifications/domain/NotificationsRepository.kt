package com.zenderex.app.notifications.domain

import notifications.JobNotification

/**
 * The signed-in user's in-app notifications (JobNotificationsApiSource serves them).
 */
interface NotificationsRepository {

    /**
     * All notifications, or only the unread ones when [unreadOnly].
     */
    suspend fun getNotifications(unreadOnly: Boolean): List<JobNotification>

    /**
     * The notifications about jobs matching [searchTerm].
     */
    suspend fun getNotifications(searchTerm: String, unreadOnly: Boolean): List<JobNotification>

    /**
     * The notification that [notificationId] names, with its jobs (none when the user has no such
     * notification).
     */
    suspend fun getNotification(notificationId: String, excludeJobAdTracking: Boolean): List<JobNotification>
}
