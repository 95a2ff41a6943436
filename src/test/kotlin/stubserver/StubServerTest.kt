/*
 * Runs the app's own Retrofit services against the stub server: a job search, saving the found job
 * and reading the saved list, then setting and reading back the profile headline. The job services
 * come from Koin, started over one OkHttpClient, and the profile API from ApiClientFactory over
 * that same client. Tear-down stops Koin and the server so a later test can start both again.
 */
package stubserver

import com.zenderex.app.data.network.ApiClientFactory
import com.zenderex.app.data.network.next.job.JobsService
import com.zenderex.app.data.network.next.savedjob.SaveJobRequest
import com.zenderex.app.data.network.next.savedjob.SavedJobsService
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.domain.settings.DevEnvironment
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The app's own Retrofit services, built as the app builds them (the service module's Retrofit
 * builders and ApiClientFactory, on the development environment's base URL), get their answers
 * from the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class StubServerTest {

    @After
    fun tearDown() {
        // Koin's context is process-wide, so startKoin in a later test would fail if it were still
        // running.
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun aJobFoundBySearchIsSavedAndListedAsSaved() = runBlocking {
        StubServer.start(port = ApiEnvironment.LOCAL_SERVER_PORT)
        val client = OkHttpClient()
        val koin = startJobServices(client)
        val token = "Bearer test-user"

        val found = koin.get<JobsService>().search(
            languageCode = "en",
            apiKey = "key",
            request = nurseSearchInAustin(),
        )
        // The stub answers this search with exactly one job, which the single() call below depends
        // on.
        assertEquals(listOf("Registered Nurse"), found.jobs.map { it.jobPosting?.title })

        val savedJobs = koin.get<SavedJobsService>()
        val jobId = found.jobs.single().jobId
        savedJobs.saveJob(token, "key", SaveJobRequest(jobId, "1", "en", null))
        val saved = savedJobs.savedJobs("key", token, "en")
        assertEquals(listOf(jobId to "LIKED"), saved.map { it.job.jobId to it.savedJobType })

        val profile = ApiClientFactory.createProfileServiceApi(DevEnvironment, ApiClientFactory.createGson(), client)
        // The headline is sent as a JSON string literal, quotes included; the profile read back
        // holds the plain text.
        profile.updateHeadline("key", token, "\"Registered nurse\"")
        assertEquals("Registered nurse", profile.getProfile("key", token).headline)
    }
}
