package start

import android.app.Activity
import android.content.DialogInterface
import android.location.Address
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import java.util.Locale
import androidx.appcompat.app.AlertDialog
import com.lorsalin.jobr.R
import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.onboarding.presentation.screen.editprofile.EditProfileActivity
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
 * Sign-in from the welcome screen against the stub server's sign-in (AppAuth's screens run as on
 * a device; the stub signs the email of its store in, as the local server has no browser), the
 * new user's profile review, then the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(
    application = MonsterApplication::class,
    shadows = [ShadowGoogleApiAvailability::class, ShadowDeviceGeocoder::class],
)
class SignInTest {

    @Before
    fun setUp() {
        StubServer.start(port = ApiEnvironment.LOCAL_SERVER_PORT).signInEmail = "pat@example.com"
        StartHarness.storeDevelopmentEnvironment()
    }

    @After
    fun tearDown() {
        StartHarness.drain()
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun newUserSignsInReviewsTheProfileAndLandsOnTheRecommendedJobs() {
        val application = StartHarness.application()
        val web = StartHarness.signIn(application)

        assertEquals(1, StubServer.store!!.accessTokens.size)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            "Please review your profile before you continue.",
            dialog.findViewById<TextView>(android.R.id.message)?.text?.toString(),
        )
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartHarness.idle()
        val next = shadowOf(application).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, next?.component?.className)
        val profile = StartHarness.open(next)
        val texts = StartHarness.texts(profile)
        assertTrue(texts.toString(), texts.containsAll(listOf("Basic info", "Your basic info is incomplete", "Looks good")))

        // The basic info: names and a city picked from the place suggestions (the device's
        // geocoder gives its postal code); saved, the profile service has them, the city as one
        // of its places.
        ShadowDeviceGeocoder.addresses = listOf(Address(Locale.US).apply {
            locality = "Austin"; adminArea = "Texas"; countryCode = "US"; postalCode = "78701"
        })
        profile.findViewById<TextView>(R.id.firstNameField)!!.text = "Pat"
        profile.findViewById<TextView>(R.id.lastNameField)!!.text = "Lee"
        val city = profile.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView)!!
        city.setText("Aus")
        StartHarness.idle()
        city.onItemClickListener.onItemClick(ListView(profile).apply { adapter = city.adapter }, city, 0, 0)
        StartHarness.idle()
        StartHarness.click(profile, "Looks good")
        StartHarness.idle()
        val stored = StubServer.store!!.users.values.single().profile.toString()
        assertTrue(stored, "\"firstName\":\"Pat\"" in stored && "\"lastName\":\"Lee\"" in stored && "\"postalCode\":\"78701\"" in stored && "\"city\":\"Austin\"" in stored)
        assertFalse("Your basic info is incomplete" in StartHarness.texts(profile))

        // Opened again, the profile screen reads the stored basic info back.
        val reopened = StartHarness.open(next)
        assertTrue(StartHarness.texts(reopened).toString(), StartHarness.texts(reopened).containsAll(listOf("Pat", "Lee", "78701")))

        // Back from the profile, the sign-in ends on the main screen: its jobs tab lists the stub
        // server's recommendations for the user.
        shadowOf(web).receiveResult(next, Activity.RESULT_OK, null)
        StartHarness.idle()
        val main = StartHarness.open(shadowOf(application).nextStartedActivity)
        assertEquals(MainActivity::class.java, main.javaClass)
        StartHarness.click(main, "Recommended")
        StartHarness.idle(60)
        val jobs = StartHarness.texts(main)
        assertTrue(jobs.toString(), "Registered Nurse" in jobs)
    }
}
