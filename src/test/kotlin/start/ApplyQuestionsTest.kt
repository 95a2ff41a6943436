package start

import android.app.Activity
import android.app.Application
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.jobs.apply.presentation.ApplyConfirmationActivity
import com.zenderex.app.jobs.knockoutquestions.KnockoutQuestionsActivity
import com.zenderex.app.presentation.jobdetails.JobDetailsActivity
import com.zenderex.app.svx.applyoptions.ApplyOptionsActivity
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
import stubserver.json
import stubserver.obj

/**
 * What an apply in the app asks for on the way: the employer's knockout questions (answered, the
 * apply goes on and the answers reach the platform), the requirements and the apply options of a
 * profile that lacks what the job asks for.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(application = MonsterApplication::class, shadows = [ShadowGoogleApiAvailability::class], qualifiers = "w480dp-h1600dp")
class ApplyQuestionsTest {

    @Before
    fun setUp() {
        StubServer.start(port = ApiEnvironment.LOCAL_SERVER_PORT).signInEmail = "sam@example.com"
        StartHarness.storeDevelopmentEnvironment()
    }

    @After
    fun tearDown() {
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun knockoutQuestionsAreAnsweredAndTheApplyGoesOn() {
        val application = StartHarness.application()
        val store = StubServer.store!!
        val user = store.users.getValue(store.account("sam@example.com").userId)
        user.profile.apply {
            obj("user")!!.apply { addProperty("firstName", "Sam"); addProperty("lastName", "Rivera") }
            obj("contactInfo")!!.add("primaryPhoneNumber", json("phoneNumber" to "+15125550100", "phoneTypeId" to null))
            add(
                "address",
                json(
                    "city" to "Austin", "cityLocationId" to "c-us-austin", "region" to "Texas", "regionLocationId" to "r-us-tx",
                    "country" to "United States", "countryCode" to "US", "postalCode" to "78701", "addressLine1" to "100 Congress Ave",
                    "type" to "USER_PRIMARY",
                ),
            )
            getAsJsonArray("educations").add(
                json("id" to "e-1", "degreeName" to "Nursing", "educationLevelId" to "3", "school" to json("name" to "Austin Community College")),
            )
        }
        val details = signInAndOpenJob(application, "Nurse", "Registered Nurse")

        // The questionnaire opens for its result, headed by the company's name.
        StartHarness.click(details, "Apply")
        StartHarness.idle(40)
        val started = shadowOf(details).nextStartedActivityForResult
        assertEquals(KnockoutQuestionsActivity::class.java.name, started.intent.component?.className)
        val questions = StartHarness.open(started.intent)
        StartHarness.idle(40)
        val intro = ShadowDialog.getLatestDialog()
        assertTrue(StartHarness.texts(intro).toString(), "Riverbend Health" in StartHarness.texts(intro))
        StartHarness.click(intro, "OK")

        // A required question left empty: the answers are refused and the screen stays.
        StartHarness.click(questions, "Yes")
        questions.findViewById<RecyclerView>(com.lorsalin.jobr.R.id.recyclerView).let { list ->
            firstEditText(list).setText("RN-778899")
        }
        StartHarness.idle()
        StartHarness.click(questions, "Submit application")
        StartHarness.idle(20)
        assertFalse(questions.isFinishing)
        val refused = StartHarness.texts(questions)
        assertTrue(refused.toString(), "Some answers need your attention." in refused)

        StartHarness.click(questions, "Days")
        StartHarness.click(questions, "Submit application")
        StartHarness.idle(40)
        assertTrue(questions.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(questions).resultCode)

        // The answered questionnaire lets the apply go on: the profile apply is sent with the
        // answers and the apply is confirmed.
        shadowOf(details).receiveResult(started.intent, Activity.RESULT_OK, null)
        StartHarness.idle(40)
        val pickMethod = ShadowDialog.getLatestDialog()
        StartHarness.click(pickMethod, "Apply with profile")
        StartHarness.click(pickMethod, "Confirm")
        StartHarness.idle(40)
        StartHarness.click(ShadowDialog.getLatestDialog(), "Submit application")
        StartHarness.idle(40)
        val sent = user.applications.values.single()
        assertEquals(2, sent.statusId)
        val answers = sent.answers!!.getAsJsonArray("questions").associate { it.asJsonObject.get("questionKey").asString to it.asJsonObject.get("answer").toString() }
        assertTrue(answers.toString(), "yes" in answers.getValue("license") && "RN-778899" in answers.getValue("licenseNumber") && "day" in answers.getValue("shifts"))
        val confirmation = checkNotNull(shadowOf(details).nextStartedActivity)
        assertEquals(ApplyConfirmationActivity::class.java.name, confirmation.component?.className)
    }

    @Test
    fun anIncompleteProfileShowsTheJobsRequirementsAndTheApplyOptions() {
        val application = StartHarness.application()
        val store = StubServer.store!!
        val user = store.users.getValue(store.account("sam@example.com").userId)
        user.profile.obj("user")!!.apply { addProperty("firstName", "Sam"); addProperty("lastName", "Rivera") }
        val details = signInAndOpenJob(application, "Warehouse", "Warehouse Associate")

        StartHarness.click(details, "Apply")
        StartHarness.idle(40)
        val completeProfile = ShadowDialog.getLatestDialog()
        StartHarness.click(completeProfile, "What do I need to apply?")
        val requirements = StartHarness.open(checkNotNull(shadowOf(details).nextStartedActivity))
        StartHarness.idle()
        val texts = StartHarness.texts(requirements)
        assertTrue(texts.toString(), "Your first and last name, and the phone number this job asks for." in texts)

        StartHarness.click(completeProfile, "View apply options")
        val options = checkNotNull(shadowOf(details).nextStartedActivity)
        assertEquals(ApplyOptionsActivity::class.java.name, options.component?.className)
        StartHarness.open(options)
    }

    private fun signInAndOpenJob(application: Application, query: String, title: String): Activity {
        StartHarness.signIn(application)
        ShadowDialog.getLatestDialog()?.dismiss()
        shadowOf(application).clearNextStartedActivities()
        val results = StartHarness.searchResults(application, query)
        StartHarness.click(results, title)
        val detailsIntent = checkNotNull(shadowOf(results).nextStartedActivity)
        assertEquals(JobDetailsActivity::class.java.name, detailsIntent.component?.className)
        return StartHarness.open(detailsIntent)
    }

    private fun firstEditText(view: android.view.View): EditText =
        if (view is EditText) view else (0 until (view as android.view.ViewGroup).childCount)
            .firstNotNullOf { index -> view.getChildAt(index).let { child -> runCatching { firstEditText(child) }.getOrNull() } }
}
