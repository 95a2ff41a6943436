/*
 * Runs one pass through the job analytics path against a local stub server. The test fetches a job
 * from the stubbed search, maps it to the domain model and wraps it in an analytics context. It
 * then posts four events on a bus that two handlers listen to. The stub's store counts the
 * requests it receives by kind, and the test polls those counts. Koin and the stub server are
 * started inside the test and stopped after it.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.JobViewEvent
import com.zenderex.app.analytics.events.jobs.impression.JobImpression
import com.zenderex.app.analytics.events.jobs.impression.JobSearchPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent
import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent
import com.zenderex.app.data.analytics.AnalyticsRepositoryImpl
import com.zenderex.app.data.network.next.job.JobsService
import com.zenderex.app.data.network.next.profileservice.mapper.JobDtoMapper
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.analytics.Jv30UrlCreator
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.domain.settings.DevApiEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import paging.JobPageInfo
import stubserver.StubServer
import stubserver.nurseSearchInAustin
import stubserver.startJobServices
import stubserver.Store
import time.EventTracker

/**
 * Job events posted to the analytics bus reach the handlers that report them, and their tracking
 * requests (the job ad's click and impression URLs, the detailed-view and apply-start tracking
 * URLs) reach the stub server over HTTP.
 */
@RunWith(RobolectricTestRunner::class)
class JobEventsTrackingTest {

    /**
     * Runs after each test even when the test fails, so Koin and the stub server are down before
     * the next test starts them.
     */
    @After
    fun tearDown() {
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun jobEventsOfAPromotedJobSendItsTrackingRequests() = runBlocking {
        // The returned store records what the server receives; awaitCount polls it at the end.
        val store = StubServer.start(port = ApiEnvironment.LOCAL_SERVER_PORT)
        val client = OkHttpClient()
        val koin = startJobServices(client)
        // single() fails the test unless the stubbed nurse search returns exactly one job.
        val dto = koin.get<JobsService>().search(
            languageCode = "en",
            apiKey = "key",
            request = nurseSearchInAustin(),
        ).jobs.single()
        val job = JobDtoMapper().mapJob(dto)
        val context = JobContextAnalytics(
            jobPageInfo = JobPageInfo(rankPageJob = 0, rankPageTotal = 0, rankPageJobSelected = 1),
            previousScreen = AppScreenName.SEARCH_LIST,
            currentScreen = AppScreenName.JOB_DETAILS,
            applyAction = null,
            presentationType = JobPresentationType.DETAILED_VIEW,
            jobListName = JobListName.SearchResults,
            jobPlacement = JobPlacement.JobsSearchPage.ResultsList,
        )

        // The handlers are built only so that they subscribe to the bus, which is why their
        // references are not kept; each gets the same repository and client.
        val bus = AnalyticsEventBusImpl(Dispatchers.IO)
        val repository = AnalyticsRepositoryImpl(client)
        AdzerkAnalyticsEventsHandler(bus, repository, Dispatchers.IO)
        JV30AnalyticsEventsHandler(Jv30UrlCreator(DevApiEnvironment), EventTracker(), repository, bus, Dispatchers.IO)
        // The handlers subscribe on their own coroutines; the bus keeps no events for late
        // subscribers.
        delay(500)

        // Four events are posted, and each of the four request kinds awaited below must arrive at
        // least once.
        bus.track(JobSearchPageImpressionEvent(listOf(JobImpression(job, context)), 0))
        bus.track(JobDetailsClickedEvent.create(job, context))
        bus.track(JobViewEvent.create(job, context, null, JobServiceSource.SVX))
        bus.track(CardApplyStartEvent.create(job, context, null, JobServiceSource.SVX))

        store.awaitCount("ad-tracking/impression", 1)
        store.awaitCount("ad-tracking/click", 1)
        store.awaitCount("tracking/logview", 1)
        store.awaitCount("tracking/stdapplystarts", 1)
    }

    /**
     * Once the count reaches expected, the remaining iterations skip their delay; otherwise each
     * waits 100 ms, up to 50 times (about five seconds). The final check is an exact equality with
     * kind as the message, so a count above expected fails too.
     */
    private suspend fun Store.awaitCount(kind: String, expected: Int) {
        repeat(50) {
            if (eventCount(kind) >= expected) return@repeat
            delay(100)
        }
        assertEquals(kind, expected, eventCount(kind))
    }
}
