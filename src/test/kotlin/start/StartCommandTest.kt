package start

import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubserver.StubServer

/**
 * The program's start as a command: the stub server (the development environment's API on
 * 127.0.0.1:8080), then the app in Robolectric from its launcher intent; prints each screen that
 * opens and what it shows. The build runs it only when it is named (README):
 *
 *     mvn -B test -Dtest=StartCommandTest
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(application = MonsterApplication::class, shadows = [ShadowGoogleApiAvailability::class])
class StartCommandTest {

    @After
    fun tearDown() {
        StartHarness.drain()
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun start() {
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
