package com.zenderex.app.notifications.pushes.service

import arrow.core.raise.either
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.domain.JobsDomainRepository as JobsInteractor
import jobmodel.Job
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
            jobsInteractor.getJob(jobId = id).mapLeft {
                "Error when fetching a job for Push Notification: ${it.message}"
            }.bind().let {
                // A missing (blank) title raises, so the whole result fails and the caller gets
                // null instead of a builder with no title.
                val title = it.jobPosting.title.ifBlank { null } ?: raise("Job title cannot be null.")
                val jobId = it.jobId
                // A link missing its URL or thumbnail is dropped, so the list may be empty.
                val linksList = listOfNotNull(it.mapRecommendedJobLink())
                JobSearchRequestBuilder(
                    jobTitle = title,
                    jobId = jobId,
                    links = linksList,
                )
            }
        }
        // Failures are logged here and not rethrown. Callers only see null.
        if (result.isLeft()) {
            Logger.error("Error when creating NotificationRecommendedJob: ${result.leftOrNull()}. Job id: $id", null)
        }
        return result.getOrNull()
    }

    private fun Job.mapRecommendedJobLink(): JobSearchRequestBuilder.JobLink? {
        // The job's page is the URL and the company's logo the thumbnail.
        val url = this.monsterUrl.ifBlank { null } ?: return null
        val thumbnail = this.companyInfo.logo.ifBlank { null } ?: return null
        return JobSearchRequestBuilder.JobLink(
            url = url,
            thumbnail = thumbnail,
        )
    }
}
