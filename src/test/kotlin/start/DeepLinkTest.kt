/*
 * Opens links of the app's site on a guest's device and checks which screen each link opens and
 * what that screen lists, with the stub server answering on the local port. setUp starts the stub
 * before storing the development environment. tearDown drains pending work and stops Koin before
 * it stops the stub, so the next test's application starts Koin afresh against a running server.
 * Each test takes the application from the harness, opens a link with it and reads the texts the
 * screen holds.
 */
package start

import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.presentation.careeradvice.CareerAdviceActivity
import com.zenderex.app.presentation.jobdetails.JobDetailsActivity
import com.zenderex.app.presentation.search.JobSearchActivity
import com.zenderex.app.presentation.searchresults.SearchResultsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubserver.StubServer

/** Links of the app's site opened on the device (a guest's): each opens its screen in the app. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(application = MonsterApplication::class, shadows = [ShadowGoogleApiAvailability::class])
class DeepLinkTest {

    @Before
    fun setUp() {
        StubServer.start(port = ApiEnvironment.LOCAL_SERVER_PORT)
        StartHarness.storeDevelopmentEnvironment()
    }

    @After
    fun tearDown() {
        StartHarness.drain()
        // Koin's global context outlives a single test, and without stopping it the next test's
        // application could not start Koin again.
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun jobAndSearchLinksOpenTheirScreensAndAnUnknownLinkTheJobSearch() {
        val application = StartHarness.application()

        // The link names a single job, so the screen must be the job details screen and must show
        // that job's title.
        val details = StartHarness.openLink(application, "$SITE/job/senior-backend-developer-denver--6b0f5c1e-1a2b-4c3d-8e01-000000000103")
        assertEquals(JobDetailsActivity::class.java, details.javaClass)
        // The assertion's message is the screen's list of texts, so a failure shows what the
        // screen actually held.
        assertTrue(StartHarness.texts(details).toString(), "Senior Backend Developer" in StartHarness.texts(details))

        // Both query parameters apply: the Denver developer job is listed and the Android job is
        // not.
        val results = StartHarness.openLink(application, "$SITE/jobs/search?q=developer&where=Denver")
        assertEquals(SearchResultsActivity::class.java, results.javaClass)
        val found = StartHarness.texts(results)
        assertTrue(found.toString(), "Senior Backend Developer" in found)
        assertFalse(found.toString(), "Android Software Engineer" in found)

        // A link the app has no screen for opens the job search (a guest's default).
        assertEquals(JobSearchActivity::class.java, StartHarness.openLink(application, "$SITE/about-us").javaClass)
    }

    @Test
    fun careerAdviceTopicLinkListsItsArticlesAndOpensOne() {
        val application = StartHarness.application()
        val advice = StartHarness.openLink(application, "$SITE/career-advice/interviews")
        assertEquals(CareerAdviceActivity::class.java, advice.javaClass)
        // The articles are read only after the harness idles, since texts read straight after
        // opening could miss them.
        StartHarness.idle(40)
        val listed = StartHarness.texts(advice)
        assertTrue(listed.toString(), "Preparing for a remote job interview" in listed)
        // A topic link lists that topic's articles only, so an article outside the topic must be
        // absent.
        assertFalse(listed.toString(), "How to write a resume that gets read" in listed)

        StartHarness.click(advice, "Preparing for a remote job interview")
        StartHarness.idle(40)
        // The article opens in the same activity, so its body is looked for among advice's texts
        // by its opening words.
        assertTrue(StartHarness.texts(advice).toString(), StartHarness.texts(advice).any { it.startsWith("Test your camera") })
    }

    @Test
    fun careerAdviceHomeLinkListsAllArticlesAndOpensOne() {
        val application = StartHarness.application()
        val advice = StartHarness.openLink(application, "$SITE/career-advice")
        StartHarness.idle(40)
        val listed = StartHarness.texts(advice)
        // The home link lists articles of more than one topic, and all checks both titles in one
        // assertion.
        assertTrue(listed.toString(), listOf("Your first week as a new nurse", "Preparing for a remote job interview").all { it in listed })

        StartHarness.click(advice, "Your first week as a new nurse")
        StartHarness.idle(40)
        assertTrue(StartHarness.texts(advice).toString(), StartHarness.texts(advice).any { it.startsWith("Most hospitals pair") })
    }

    private companion object {
        /**
         * Host that every link in these tests is built on.
         */
        const val SITE = "https://www.jobr.lorsalin.com"
    }
}
