package start

import com.zenderex.app.domain.settings.ApiEnvironment
import org.junit.After
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubserver.StubServer

/**
 * The program's start as a command: the stub server (the development environment's API on
 * 127.0.0.1:8080), then the app in Robolectric from its launcher intent; prints each screen that
 * opens and what it shows. It runs only when asked:
 *
 *     mvn -B test -Dtest=StartCommandTest -Dstart.run=true
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class StartCommandTest {

    @After
    fun tearDown() {
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun start() {
        assumeTrue("the start runs with -Dstart.run=true", System.getProperty("start.run") == "true")
        StubServer.start(port = ApiEnvironment.LOCAL_SERVER_PORT)
        StartHarness.storeDevelopmentEnvironment()
        val application = StartHarness.application()
        val screens = StartHarness.openScreens(application, StartHarness.launcherIntent(application))
        for (screen in screens) {
            println("== ${screen.javaClass.name}${if (screen.isFinishing) " (finished)" else ""}")
            StartHarness.texts(screen).forEach { println("   $it") }
        }
    }
}
