package start

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.navigation.AppNavigator2
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import stubserver.Pdf
import stubserver.StubServer

/**
 * The resumes of a signed-in user: the account creator's review of a picked resume, and the
 * resume generated from the profile. Both show the file in the PDF view.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(
    application = MonsterApplication::class,
    shadows = [ShadowGoogleApiAvailability::class, ShadowDeviceGeocoder::class],
)
class ResumeTest {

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
    fun aPickedResumeIsReviewedAndItsProfileDataStored() {
        val application = StartHarness.application()
        val web = StartHarness.signIn(application)
        val resume = File(application.cacheDir, "pat-lee-resume.pdf")
        resume.writeBytes(Pdf.write(listOf("Pat Lee", "Registered Nurse", "Skills: Patient care, Basic Life Support")))

        // The upload step hands the picked file to the review step, as the app's navigator does.
        get<AppNavigator2>(AppNavigator2::class.java).showResumeReviewStep(web, Uri.fromFile(resume))
        val review = StartHarness.open(shadowOf(application).nextStartedActivity)
        assertTrue(StartHarness.texts(review).toString(), "Use this resume" in StartHarness.texts(review))

        StartHarness.click(review, "Use this resume")
        StartHarness.idle(40)
        val stored = StubServer.store!!.users.values.single().profile.toString()
        assertTrue(stored, "Basic Life Support" in stored && "Registered Nurse" in stored)
    }

    @Test
    fun theGeneratedResumeOpensFromTheDocumentsTabAndShowsAlthoughThePdfRendererFails() {
        val application = StartHarness.application()
        StartHarness.signIn(application)
        // The profile review answered with yes opens the profile, whose documents tab opens it.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartHarness.idle()
        val profile = StartHarness.open(shadowOf(application).nextStartedActivity)
        StartHarness.click(profile, "Documents")
        StartHarness.click(profile, "Resume from my profile")
        val generated = StartHarness.open(shadowOf(application).nextStartedActivity)
        StartHarness.idle(40)
        assertFalse(generated.isFinishing)
        assertTrue(StartHarness.texts(generated).toString(), "Open resume" in StartHarness.texts(generated))

        // "Open resume" hands the file (through the app's file provider) to the document picker.
        StartHarness.click(generated, "Open resume")
        val export = shadowOf(generated).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, export.action)
        assertTrue(export.getStringExtra(Intent.EXTRA_TITLE)!!.endsWith(".pdf"))
    }
}
