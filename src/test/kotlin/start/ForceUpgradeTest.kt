/*
 * Makes the stub server report the app's own version as deprecated, then checks that the start
 * goes from the splash screen to the force upgrade screen, whose button opens the store listing.
 * Unlike the other tests, the stub starts inside the test, because its data needs the
 * application's package name and version name first. setUp only stores the environment, and
 * tearDown still stops Koin and then the stub.
 */
package start

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.forceupgrade.presentation.ForceUpgradeActivity
import com.zenderex.app.presentation.splash.SplashActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubserver.StubServer

/** A release of the platform deprecates the app's version: the start asks for the update. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(application = MonsterApplication::class, shadows = [ShadowGoogleApiAvailability::class])
class ForceUpgradeTest {

    @Before
    fun setUp() {
        StartHarness.storeDevelopmentEnvironment()
    }

    @After
    fun tearDown() {
        StartHarness.drain()
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun deprecatedVersionOpensTheForceUpgradeWhoseButtonOpensTheAppsStoreListing() {
        // The application comes first: its package name and the version name that Koin provides
        // fill in the release added below.
        val application = StartHarness.application()
        // The stub's data with a release of the app's own version, deprecated.
        val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        data.getAsJsonArray("appReleases").add(JsonObject().apply {
            addProperty("releaseId", "rel-android-current")
            addProperty("nativeAppId", application.packageName)
            addProperty("nativeAppVersion", get<String>(String::class.java, named("appVersionName")))
            addProperty("deprecated", true)
            addProperty("released", "2026-01-01")
        })
        // The edited data goes to a temporary file that is removed when the JVM exits, and the
        // stub starts on that file instead of the stock one.
        val dataFile = File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        StubServer.start(port = ApiEnvironment.LOCAL_SERVER_PORT, dataFile = dataFile)

        // maxScreens bounds the list to the splash screen and the screen it leads to, here the
        // force upgrade screen.
        val screens = StartHarness.openScreens(application, StartHarness.launcherIntent(application), maxScreens = 2)
        assertEquals(listOf(SplashActivity::class.java, ForceUpgradeActivity::class.java), screens.map { it.javaClass })

        StartHarness.click(screens.last(), "Update app")
        // The store listing's URI is the data of the next activity the application started after
        // the click.
        assertEquals("market://details?id=com.lorsalin.jobr", shadowOf(application).nextStartedActivity?.dataString)
    }
}
