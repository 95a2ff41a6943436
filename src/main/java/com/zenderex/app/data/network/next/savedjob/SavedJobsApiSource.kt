/*
 * Sends authenticated saved-job requests to SavedJobsService through the inherited executeCall,
 * passing the API key and a token fetched inside each call lambda. The list and save requests also
 * carry the app language, read fresh each time and turned into a language tag, so a language
 * change applies to the next request. Only saving supplies a handler for status responses.
 */
package com.zenderex.app.data.network.next.savedjob

import language.AppLanguageDataSource
import language.LanguageCodeMapper.toLanguageTag as toLanguageCode
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.NextDependencies as NextServiceDependencies
import exceptionhandler.AlreadySavedJobExceptionHandler

class SavedJobsApiSource(
    private val apiKey: String,
    private val savedJobsService: SavedJobsService,
    private val alreadySavedJobExceptionHandler: AlreadySavedJobExceptionHandler,
    private val appLanguageDataSource: AppLanguageDataSource,
    nextServiceDependencies: NextServiceDependencies
) : NextServiceApiSource(nextServiceDependencies) {
    suspend fun savedJobs() = executeCall(
        call = {
            savedJobsService.savedJobs(
                apiKey = apiKey,
                token = token(),
                languageCode = toLanguageCode(
                    appLanguageDataSource.getAppLanguage()
                ).tag
            )
        }
    )

    /**
     * Only this call gets the already-saved handler; listing and unsaving rely on whatever
     * executeCall does without one.
     */
    suspend fun saveJob(id: String, sourceSiteId: String) = executeCall(
        statusResponseExceptionHandler = alreadySavedJobExceptionHandler,
        call = {
            val savedJobRequestDto = SaveJobRequest(
                id,
                sourceSiteId,
                toLanguageCode(appLanguageDataSource.getAppLanguage()).tag,
                null
            )
            savedJobsService.saveJob(
                token = token(),
                apiKey = apiKey,
                saveJobRequest = savedJobRequestDto
            )
        }
    )

    /**
     * Takes the saved-job id that the server returned, not the posting id used by saveJob.
     */
    suspend fun unsaveJob(savedJobId: String) = executeCall(
        call = {
            savedJobsService.unsaveJob(
                token = token(),
                jobId = savedJobId,
                apiKey = apiKey
            )
        }
    )
}
