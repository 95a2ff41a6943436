package com.zenderex.app.notifications.domain

import com.zenderex.app.data.network.next.notifications.NotificationDto
import com.zenderex.app.data.network.next.profileservice.ProfileServiceJobRecommendation
import com.zenderex.app.data.network.next.profileservice.mapper.JobDtoMapper
import notifications.JobNotification

/**
 * Turns one notification from the service into the app's notification; null for a notification
 * the app does not show.
 */
fun interface JobNotificationMapper {
    fun map(dto: NotificationDto): JobNotification?
}

/**
 * A [JobNotificationMapper] for one kind of notification (or, the router, for all of them).
 */
fun interface JobNotificationFactory : JobNotificationMapper

/**
 * Saved-jobs reminders.
 */
class DefaultJobNotificationFactory : JobNotificationFactory {
    override fun map(dto: NotificationDto): JobNotification = JobNotification.Saved(
        id = dto.id,
        date = dto.date,
        isRead = dto.read,
        jobsCount = dto.jobsCount ?: dto.jobIds?.size ?: 0,
    )
}

/**
 * Recommended-jobs notifications, with the jobs the service sent mapped to the app's jobs.
 */
class RecommendedJobNotificationFactory(
    private val jobDtoMapper: JobDtoMapper,
) : JobNotificationFactory {
    override fun map(dto: NotificationDto): JobNotification {
        val recommendations = dto.jobs.orEmpty().map { ProfileServiceJobRecommendation(jobDtoMapper.mapJob(it)) }
        return JobNotification.Recommendation(
            id = dto.id,
            date = dto.date,
            isRead = dto.read,
            jobsCount = dto.jobsCount ?: recommendations.size,
            searchTerm = dto.searchTerm,
            recommendations = recommendations,
        )
    }
}

/**
 * Hands each notification to the factory registered for its type; types without one are dropped.
 */
class JobNotificationFactoryRouter(
    private val inputMap: Map<String, JobNotificationFactory>,
) : JobNotificationFactory {
    override fun map(dto: NotificationDto): JobNotification? = inputMap[dto.type]?.map(dto)
}
