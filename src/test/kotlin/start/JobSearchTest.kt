package start

import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.gatedcontent.presentation.GatedContentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** A guest's job search, as the app's navigator opens its results, answered by the stub server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(application = MonsterApplication::class, shadows = [ShadowGoogleApiAvailability::class])
class JobSearchTest {

    @Before
    fun setUp() {
        StubServer.start(port = ApiEnvironment.LOCAL_SERVER_PORT)
        StartHarness.storeDevelopmentEnvironment()
    }

    @After
    fun tearDown() {
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun searchListsTheMatchingJobsOnlyAndAGuestsSaveAsksToSignIn() {
        val application = StartHarness.application()
        val results = StartHarness.searchResults(application, "Android")
        StartHarness.idle()
        val texts = StartHarness.texts(results)
        assertTrue(texts.toString(), "Android Software Engineer" in texts)
        assertFalse(texts.toString(), "Registered Nurse" in texts)

        // A guest who saves a job is asked to sign in first (gated content).
        StartHarness.click(results, "Save")
        assertEquals(GatedContentActivity::class.java.name, shadowOf(application).nextStartedActivity?.component?.className)
    }
}
