/*
 * Turns a push data map into a `NotificationData`. The interactor deserializes the map into a
 * request, and the result is dispatched by its type. Recommendation pushes load the top job's
 * details and fall back to string resources when any step fails. Saved-job pushes are built
 * straight from payload fields. Both kinds stamp `spawnDate` from `TimeProvider` and carry the
 * user's first name.
 */
package com.zenderex.app.notifications.pushes.service

import android.content.Context
import com.zenderex.app.presentation.splash.SplashActivity
import com.zenderex.app.profile.domain.ProfileInteractor
import notification.JobRecommendationsRequest
import notification.Notification
import notification.NotificationData
import notification.SavedJobNotification
import notification.SavedJobRequest
import result.unwrap as getOrNull
import recommendation.RecommendationTextCreator
import com.lorsalin.jobr.R.string as Strings
import time.TimeProvider

class MonsterNotificationFactory(
    private val context: Context,
    private val notificationInteractor: NotificationInteractor,
    private val timeProvider: TimeProvider,
    private val profileInteractor: ProfileInteractor,
    private val recommendationTextCreator: RecommendationTextCreator,
) {

    /**
     * The `when` is an expression with no else branch, so null and the two request types cover
     * every value the deserializer's return type allows.
     */
    suspend fun createNotification(data: Map<String, String>): NotificationData? {
        return when (val source = notificationInteractor.deserializeNotification(data)) {
            null -> null
            is JobRecommendationsRequest -> createJobRecommendationsNotification(source)
            is SavedJobRequest -> createSavedJobNotification(source)
        }
    }

    private suspend fun createJobRecommendationsNotification(
        source: JobRecommendationsRequest
    ): NotificationData {
        // Only the first recommendation is used. An empty list gives null, which the
        // `requireNotNull` below turns into an exception, so the fallback texts are chosen.
        val topRecommendation = source.recommendations.firstOrNull()
        // The name is read outside the try so that both the normal and the fallback notification
        // use it.
        val username = getUserName()

        // Any exception inside the try is caught here, including the two null checks, the job
        // lookup and text creation, and it yields the generic notification.
        return try {
            requireNotNull(topRecommendation) { "Top recommendation must not be null" }
            // If the job details come back null, the `job!!` below throws, and that also leads to
            // the fallback.
            val job = notificationInteractor.getNotificationRecommendedJobDetails(topRecommendation.jobId)
            Notification(
                title = recommendationTextCreator.createTitle(username),
                text = recommendationTextCreator.createDescription(job!!),
                intent = buildSplashIntent(source.notificationId, source.category),
                channelId = source.channelId,
                spawnDate = timeProvider.currentTime().toInt(),
            )
        } catch (e: Exception) {
            // Generic texts when the top job can't be loaded
            Notification(
                title = context.getString(Strings.jobRecommendationsFallbackTitle, username),
                text = context.getString(Strings.jobRecommendationsFallbackText),
                intent = buildSplashIntent(source.notificationId, source.category),
                channelId = source.channelId,
                spawnDate = timeProvider.currentTime().toInt(),
            )
        }
    }

    private suspend fun createSavedJobNotification(
        savedJobRequest: SavedJobRequest
    ): NotificationData {
        // Saved-job pushes open the splash screen on the saved jobs, with the push's category
        // rather than its notification id.
        return SavedJobNotification(
            jobId = savedJobRequest.jobId,
            title = savedJobRequest.title,
            company = savedJobRequest.company,
            city = savedJobRequest.location,
            intent = buildSplashIntentForToken(savedJobRequest.category),
            channelId = savedJobRequest.channelId,
            spawnDate = timeProvider.currentTime().toInt(),
            notificationId = savedJobRequest.notificationId,
            userName = getUserName(),
        )
    }

    /**
     * Both recommendation branches use this intent, which carries the notification id along with
     * the category.
     */
    private fun buildSplashIntent(notificationId: String, category: String) =
        SplashActivity.createNotificationIntent(context, notificationId, category)

    private fun buildSplashIntentForToken(category: String) =
        SplashActivity.createSavedJobsIntent(context, category)

    /**
     * `unwrap` is imported as `getOrNull`. A null from it, or a null `firstName`, becomes an empty
     * string, which then goes into the title texts.
     */
    private suspend fun getUserName() = profileInteractor.getBasicInfo().getOrNull()?.firstName.orEmpty()
}
