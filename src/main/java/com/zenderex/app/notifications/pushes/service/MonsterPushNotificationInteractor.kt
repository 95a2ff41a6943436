package com.zenderex.app.notifications.pushes.service

import arrow.core.raise.either
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.domain.JobsDomainRepository as JobsInteractor
import jobdetails.Confirmation
import logging.Logger
import pushnotification.JobSearchRequestBuilder
import notification.PushNotification
import pushnotification.PushNotificationBodyDeserializer

internal class MonsterPushNotificationInteractor(
    private val pushNotificationBodyDeserializer: PushNotificationBodyDeserializer,
    private val jobsInteractor: JobsInteractor,
) : NotificationInteractor {
    override fun deserializeNotification(notificationData: Map<String, String>): PushNotification {
        return pushNotificationBodyDeserializer.deserialize(
            notificationData
        )
    }

    override suspend fun getNotificationRecommendedJobDetails(id: JobId): JobSearchRequestBuilder? {
        val result = either<String, JobSearchRequestBuilder> {
            jobsInteractor.getJobForFeed(jobId = id).mapLeft {
                "Error when fetching a job for Push Notification: ${it.message}"
            }.bind().let {
                // A missing title raises, so the whole result fails and the caller gets null
                // instead of a builder with no title.
                val title = it.header.title ?: raise("Job title cannot be null.")
                val links = it.overview.image
                val jobId = it.jobId.jobId
                // Links missing a URL or thumbnail are dropped, so the list may be empty.
                val linksList = links.mapNotNull { link -> link.mapRecommendedJobLink() }
                JobSearchRequestBuilder(
                    jobTitle = title,
                    jobId = jobId,
                    links = linksList,
                )
            }
        }
        // Failures are logged here and not rethrown. Callers only see null.
        if (result.isLeft()) {
            Logger.error("Error when creating NotificationRecommendedJob: ${result.value}. Job id: $id", null)
        }
        return result.getOrNull()
    }

    private fun Confirmation.mapRecommendedJobLink(): JobSearchRequestBuilder.JobLink? {
        // The title is used as the URL and the subtitle as the thumbnail.
        val url = this.title ?: return null
        val thumbnail = this.subtitle ?: return null
        return JobSearchRequestBuilder.JobLink(
            url = url,
            thumbnail = thumbnail,
        )
    }
}
