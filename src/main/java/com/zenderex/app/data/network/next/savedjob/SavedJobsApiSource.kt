package com.zenderex.app.data.network.next.savedjob

import applanguage.AppLanguageDataSource
import applanguage.toLanguageCode
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.NextServiceDependencies
import exceptionhandler.AlreadySavedJobExceptionHandler

internal class SavedJobsApiSource(
    private val apiKey: String,
    private val savedJobsService: SavedJobsService,
    private val alreadySavedJobExceptionHandler: AlreadySavedJobExceptionHandler,
    private val appLanguageDataSource: AppLanguageDataSource,
    nextServiceDependencies: NextServiceDependencies
) : NextServiceApiSource(nextServiceDependencies) {
    /**
     * The app language is read on every call rather than stored, so a language change applies from
     * the next request onward.
     */
    suspend fun savedJobs() = executeCall(
        call = {
            savedJobsService.savedJobs(
                apiKey = apiKey,
                token = accessToken(),
                appLanguageDto = toLanguageCode(
                    appLanguageDataSource.getAppLanguage()
                )
            )
        }
    )

    /**
     * Only saving passes alreadySavedJobExceptionHandler, so its error statuses go through that
     * handler, while the list and unsave calls leave the parameter unset.
     */
    suspend fun saveJob(id: String, sourceSiteId: String) = executeCall(
        statusResponseExceptionHandler = alreadySavedJobExceptionHandler,
        call = {
            val savedJobRequestDto = SavedJobRequest(
                id,
                sourceSiteId,
                toLanguageCode(appLanguageDataSource.getAppLanguage()),
                null
            )
            savedJobsService.saveJob(
                token = accessToken(),
                apiKey = apiKey,
                savedJobRequestDto = savedJobRequestDto
            )
        }
    )

    suspend fun unsaveJob(savedJobId: String) = executeCall(
        call = {
            savedJobsService.unsaveJob(
                token = accessToken(),
                savedJobId = savedJobId,
                apiKey = apiKey
            )
        }
    )
}
