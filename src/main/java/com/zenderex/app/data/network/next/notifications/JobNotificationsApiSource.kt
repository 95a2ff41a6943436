/*
 * Fetches the user's job notifications from the notifications web service and turns them into
 * domain JobNotification objects, serving as a NotificationsRepository on top of
 * NextServiceApiSource. Each list request reads the app language, turns it into a language tag,
 * and sends it with the API key, the notifications page id and a token. Both list overloads
 * translate failures the same way: a missing token becomes coroutine cancellation, HTTP errors are
 * reported and mapped, I/O errors become NetworkException, and anything else passes through.
 * getNotification reuses the unfiltered list and keeps only the matching id.
 */
package com.zenderex.app.data.network.next.notifications

import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.domain.errors.EmptyTokenError
import com.zenderex.app.jobs.data.SourcePageIdQueryParams
import com.zenderex.app.notifications.domain.JobNotificationMapper
import com.zenderex.app.notifications.domain.NotificationsRepository
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import logging.Logger
import notifications.JobNotification
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

class JobNotificationsApiSource(
    private val apiKey: String,
    private val notificationsWebService: NotificationsWebService,
    private val appLanguageDataSource: AppLanguageDataSource,
    private val jobNotificationMapper: JobNotificationMapper,
    nextServiceDependencies: NextDependencies,
): NextServiceApiSource(nextServiceDependencies), NotificationsRepository {

    override suspend fun getNotifications(unreadOnly: Boolean): List<JobNotification> {
        // The default mapper is tried first on HTTP errors below; when it returns null, the
        // client's own parsing is used instead.
        val errorMapper = ErrorHandlers.defaultMapper

        return try {
            // Reading the language and the token both happen inside try, so their failures reach
            // the same catch clauses.
            LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag.let { language ->
                notificationsWebService.getNotifications(
                    apiKey = apiKey,
                    appLanguage = language,
                    pageId = SourcePageIdQueryParams.Notifications.getValue(),
                    unreadOnly = unreadOnly,
                    token = token()
                )
                    .mapNotNull {
                        // Items the mapper maps to null are dropped, so the result can be shorter
                        // than the response; an empty response gives an empty list.
                        jobNotificationMapper.map(it)
                    }

            }

        } catch (e: EmptyTokenError) {
            // A missing token cancels the request instead of failing it
            Logger.logError(e)
            // EmptyTokenError must be caught before Throwable, which would otherwise take it; a
            // cancellation thrown here is not caught by the Throwable clause below.
            throw CancellationException()
        } catch (t: Throwable) {
            // Any throwable not matched below, including a CancellationException raised inside the
            // try, is rethrown unchanged.
            throw when (t) {
                is LoggingUrlException -> mapException(t, errorMapper)
                is HttpException -> {
                    // Every HTTP error is reported before mapping, whether or not the mapper
                    // recognizes it.
                    HttpHelper.report(t)
                    errorMapper.invoke(t) ?: client.parseHttpException(t)
                }
                is IOException -> NetworkException(t.message ?: "")
                else -> t
            }
        }
    }

    /**
     * Same request, mapping and error handling as the overload above, with searchTerm also passed
     * to the service.
     */
    override suspend fun getNotifications(
        searchTerm: String,
        unreadOnly: Boolean
    ): List<JobNotification> {
        val errorMapper = ErrorHandlers.defaultMapper

        return try {
            LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag.let { language ->
                notificationsWebService.getNotifications(
                    searchTerm = searchTerm,
                    apiKey = apiKey,
                    appLanguage = language,
                    pageId = SourcePageIdQueryParams.Notifications.getValue(),
                    unreadOnly = unreadOnly,
                    token = token()

                )
                    .mapNotNull {
                        jobNotificationMapper.map(it)
                    }

            }

        } catch (e: EmptyTokenError) {
            // A missing token cancels the request instead of failing it
            Logger.logError(e)
            throw CancellationException()
        } catch (t: Throwable) {
            // An IOException with a null message becomes a NetworkException with an empty message.
            throw when (t) {
                is LoggingUrlException -> mapException(t, errorMapper)
                is HttpException -> {
                    HttpHelper.report(t)
                    errorMapper.invoke(t) ?: client.parseHttpException(t)
                }
                is IOException -> NetworkException(t.message ?: "")
                else -> t
            }
        }
    }

    /**
     * The notification that [notificationId] names, picked from all the user's notifications (read
     * or not), with the same error handling. The service's list has no switch for the jobs' ad
     * tracking: they keep it whatever [excludeJobAdTracking] says.
     */
    override suspend fun getNotification(
        notificationId: String,
        excludeJobAdTracking: Boolean
    ): List<JobNotification> = getNotifications(unreadOnly = false).filter { it.id == notificationId }
}
