package start

import android.app.Activity
import android.view.MotionEvent
import bottomnavigation.BottomNavigationTab
import com.google.android.material.tabs.TabLayout
import com.lorsalin.jobr.R
import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.gatedcontent.presentation.GatedContentActivity
import com.zenderex.app.presentation.main.MainActivity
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
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * The main screen's jobs tab: the page it opens on (a guest's searches, recommended jobs behind
 * the sign-in gate; a signed-in user's recommendations), and the tab shown again after another,
 * with no error message; a recommended job marked "Not for me" shows so.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(application = MonsterApplication::class, shadows = [ShadowGoogleApiAvailability::class])
class JobsTabTest {

    @Before
    fun setUp() {
        StubServer.start(port = ApiEnvironment.LOCAL_SERVER_PORT).signInEmail = "sam@example.com"
        StartHarness.storeDevelopmentEnvironment()
    }

    @After
    fun tearDown() {
        StartHarness.drain()
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun guestLandsOnMySearchesWithRecommendedGatedAndTheTabShowsAgainAfterTheMenu() {
        val application = StartHarness.application()
        val main = StartHarness.open(MainActivity.createIntent(application, BottomNavigationTab.Jobs()))
        assertEquals("My searches", selectedPage(main))
        assertFalse(StartHarness.texts(main).toString(), RESUME_ERROR in StartHarness.texts(main))

        // A tap on the Recommended tab (its touch is taken by the gate) asks the guest to sign in.
        val recommended = main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!
        assertEquals("Recommended", recommended.text)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            recommended.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0))
        }
        StartHarness.idle()
        assertEquals(GatedContentActivity::class.java.name, shadowOf(application).nextStartedActivity?.component?.className)
        assertEquals("My searches", selectedPage(main))

        StartHarness.click(main, "Menu")
        StartHarness.click(main, "Jobs")
        assertEquals("My searches", selectedPage(main))
    }

    @Test
    fun signedInUserLandsOnRecommendedAndTheTabShowsThemAgainAfterMe() {
        val application = StartHarness.application()
        StartHarness.signIn(application)
        ShadowDialog.getLatestDialog()?.dismiss()
        val main = StartHarness.open(MainActivity.createIntent(application, BottomNavigationTab.Jobs()))
        StartHarness.idle(60)
        assertEquals("Recommended", selectedPage(main))
        assertTrue(StartHarness.texts(main).toString(), "Registered Nurse" in StartHarness.texts(main))
        assertFalse(StartHarness.texts(main).toString(), RESUME_ERROR in StartHarness.texts(main))

        StartHarness.click(main, "Me")
        StartHarness.click(main, "Jobs")
        StartHarness.idle(60)
        assertEquals("Recommended", selectedPage(main))
        assertTrue(StartHarness.texts(main).toString(), "Registered Nurse" in StartHarness.texts(main))
        assertFalse(StartHarness.texts(main).toString(), RESUME_ERROR in StartHarness.texts(main))

        // A card marked "Not for me" shows that it is (the stub stores the dislike).
        assertFalse("Not interested" in StartHarness.descriptions(main))
        StartHarness.click(main, "Not for me")
        StartHarness.idle(40)
        assertEquals(listOf("DISLIKED"), StubServer.store!!.users.values.single().savedJobs.values.map { it.type })
        assertTrue(StartHarness.descriptions(main).toString(), "Not interested" in StartHarness.descriptions(main))
    }

    /** The title of the jobs tab's page that shows. */
    private fun selectedPage(main: Activity): String? {
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        return tabs?.getTabAt(tabs.selectedTabPosition)?.text?.toString()
    }

    private companion object {
        const val RESUME_ERROR = "Your resume couldn't be loaded"
    }
}
