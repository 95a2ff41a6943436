/*
 * Opens a job's details from search results backed by the stub and checks that they list a similar
 * job. It then opens the video screen for a video and checks the page that its web view loads.
 * Each test runs against a stub that is started before the development environment is stored and
 * stopped after Koin.
 */
package start

import android.webkit.WebView
import com.lorsalin.jobr.R
import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.job.model.JobVideoProviderType
import com.zenderex.app.domain.job.model.ProviderJobVideo
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.presentation.jobdetails.JobDetailsActivity
import com.zenderex.app.presentation.jobvideo.JobVideoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubserver.StubServer

/** A job's details, opened from search results, with the stub server's similar jobs; a job's video. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(application = MonsterApplication::class, shadows = [ShadowGoogleApiAvailability::class])
class JobDetailsTest {

    @Before
    fun setUp() {
        StubServer.start(port = ApiEnvironment.LOCAL_SERVER_PORT)
        StartHarness.storeDevelopmentEnvironment()
    }

    @After
    fun tearDown() {
        StartHarness.drain()
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun detailsShowASimilarJob() {
        val application = StartHarness.application()
        val results = StartHarness.searchResults(application, "Android")
        StartHarness.click(results, "Android Software Engineer")
        // Under Robolectric the click only records the started intent, so the intent is checked to
        // target the details screen and then opened by hand.
        val detailsIntent = checkNotNull(shadowOf(results).nextStartedActivity)
        assertEquals(JobDetailsActivity::class.java.name, detailsIntent.component?.className)
        val details = StartHarness.open(detailsIntent)
        // Similar jobs are read only after the harness idles, so the list includes them.
        StartHarness.idle(40)
        val texts = StartHarness.texts(details)
        assertTrue(texts.toString(), "Senior Android Engineer" in texts)
    }

    @Test
    fun videoScreenPlaysTheVideo() {
        val application = StartHarness.application()
        // The video's provider, id and URL; the page is expected to embed the video by its id.
        val video = ProviderJobVideo(JobVideoProviderType.YOUTUBE, "v202", "https://youtu.be/v202")
        val screen = StartHarness.open(JobVideoActivity.createIntent(application, video))
        // lastLoadData is the HTML handed to the web view, so the check searches the page's markup
        // rather than a loaded URL.
        val page = shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadData.data
        assertTrue(page, "https://www.youtube.com/embed/v202" in page)
    }
}
