package start

import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.presentation.main.MainActivity
import bottomnavigation.BottomNavigationTab
import com.zenderex.app.presentation.splash.SplashActivity
import com.zenderex.app.presentation.welcome.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The program's start, from the launcher intent, against the stub server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(application = MonsterApplication::class, shadows = [ShadowGoogleApiAvailability::class])
class StartTest {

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
    fun newUserIsWelcomedAndTheMainScreenOpensOnTheJobsTab() {
        val application = StartHarness.application()
        val screens = StartHarness.openScreens(application, StartHarness.launcherIntent(application), maxScreens = 2)
        assertEquals(listOf(SplashActivity::class.java, WelcomeActivity::class.java), screens.map { it.javaClass })

        // The welcome screen's guest button opens the jobs through a task stack (main screen under
        // the job search), which Robolectric does not record: the main screen is opened from the
        // intent that the app's navigator builds for it.
        val main = StartHarness.open(MainActivity.createIntent(application, BottomNavigationTab.Jobs()))
        val texts = StartHarness.texts(main)
        assertTrue(texts.toString(), texts.containsAll(listOf("Recommended", "Jobs", "Me", "Inbox", "Menu")))
    }
}
