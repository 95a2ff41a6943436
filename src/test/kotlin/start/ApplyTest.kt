package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.RadioButton
import com.lorsalin.jobr.R
import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.jobs.apply.presentation.ApplyConfirmationActivity
import com.zenderex.app.onboarding.presentation.screen.applysettings.ApplySettingsActivity
import com.zenderex.app.onboarding.presentation.screen.editprofile.EditProfileActivity
import com.zenderex.app.presentation.jobdetails.JobDetailsActivity
import com.zenderex.app.presentation.myjobs.applycompletedjobs.ApplyCompletedJobsActivity
import com.zenderex.app.presentation.myjobs.inprogressjobs.InProgressJobsActivity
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

/**
 * A signed-in user applies to a job on the company's site from its details: the stub server
 * records the application started and the company's page opens; among the jobs in progress the
 * user marks it applied, the stub records it completed and the job is listed among the applied.
 * Then the user applies to a job in the app, with the profile, and the apply is confirmed.
 * A user asked each time how to apply views the resume from the apply method sheet of a job card:
 * the profile's documents open, and the apply goes on with the resume.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(application = MonsterApplication::class, shadows = [ShadowGoogleApiAvailability::class])
class ApplyTest {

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
    fun offsiteAndOnsiteAppliesAreSentAndListedAsApplied() {
        val application = StartHarness.application()
        // The user's profile holds what an apply with the profile needs: the basic info, a street
        // address and an education.
        val user = StartHarness.namedApplicant()
        user.profile.apply {
            add(
                "address",
                json(
                    "city" to "Austin", "cityLocationId" to "c-us-austin", "region" to "Texas", "regionLocationId" to "r-us-tx",
                    "country" to "United States", "countryCode" to "US", "postalCode" to "78701", "addressLine1" to "100 Congress Ave",
                    "type" to "USER_PRIMARY",
                ),
            )
            getAsJsonArray("educations").add(
                json("id" to "e-1", "degreeName" to "Computer Science", "educationLevelId" to "3", "school" to json("name" to "Austin Community College")),
            )
        }
        StartHarness.signIn(application)
        ShadowDialog.getLatestDialog()?.dismiss()
        shadowOf(application).clearNextStartedActivities()

        val details = openJob(application, "Backend", "Senior Backend Developer")

        // The apply is started at the platform, then goes on at the company's page.
        StartHarness.click(details, "Apply on company site")
        StartHarness.idle(40)
        val application1 = user.applications.values.single()
        assertEquals(STARTED, application1.statusId)
        val page = checkNotNull(shadowOf(application).nextStartedActivity)
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://northwind-apps.example/careers/backend", page.dataString)

        // Among the jobs in progress, the user marks it applied: the platform records it completed.
        val inProgress = StartHarness.open(Intent(application, InProgressJobsActivity::class.java))
        StartHarness.idle(40)
        assertTrue(StartHarness.texts(inProgress).toString(), "Senior Backend Developer" in StartHarness.texts(inProgress))
        StartHarness.click(inProgress, "Mark as applied")
        StartHarness.idle(40)
        assertEquals(COMPLETED, application1.statusId)
        assertFalse(StartHarness.texts(inProgress).toString(), "Something went wrong. Please try again." in StartHarness.texts(inProgress))

        val applied = StartHarness.open(Intent(application, ApplyCompletedJobsActivity::class.java))
        StartHarness.idle(40)
        val texts = StartHarness.texts(applied)
        assertTrue(texts.toString(), "Senior Backend Developer" in texts)

        // A job applied to in the app: the apply dialogs ask how to apply (with the profile) and
        // confirm the first apply; the platform records the application completed and the apply
        // confirmation counts it.
        val onsite = openJob(application, "Android", "Android Software Engineer")
        StartHarness.click(onsite, "Apply")
        StartHarness.idle(40)
        val pickMethod = ShadowDialog.getLatestDialog()
        assertTrue(StartHarness.texts(pickMethod).toString(), "How do you want to apply?" in StartHarness.texts(pickMethod))
        StartHarness.click(pickMethod, "Apply with profile")
        StartHarness.click(pickMethod, "Confirm")
        StartHarness.idle(40)
        val firstApply = ShadowDialog.getLatestDialog()
        assertTrue(StartHarness.texts(firstApply).toString(), "Apply with your profile" in StartHarness.texts(firstApply))
        StartHarness.click(firstApply, "Submit application")
        StartHarness.idle(40)
        assertEquals(listOf(COMPLETED, COMPLETED), user.applications.values.map { it.statusId })
        // Completed once, with the profile as the resume sent.
        assertEquals(PROFILE_RESUME, user.applications.values.last().resumeTypeId)
        val confirmation = checkNotNull(shadowOf(onsite).nextStartedActivity)
        assertEquals(ApplyConfirmationActivity::class.java.name, confirmation.component?.className)
        val confirmed = StartHarness.texts(StartHarness.open(confirmation))
        assertTrue(confirmed.toString(), "1 application sent" in confirmed)
        // It offers the jobs similar to the one applied to.
        assertTrue(confirmed.toString(), "Senior Android Engineer" in confirmed)
    }

    @Test
    fun aProfileWithAResumeAppliesWithTheResume() {
        val application = StartHarness.application()
        // The profile holds the names and a resume, nothing more: the resume is enough to apply.
        val user = StartHarness.namedApplicant()
        user.profile.apply {
            add("resumeDocument", StartHarness.resumeDocument())
        }
        StartHarness.signIn(application)
        ShadowDialog.getLatestDialog()?.dismiss()
        shadowOf(application).clearNextStartedActivities()

        val details = openJob(application, "Android", "Android Software Engineer")
        StartHarness.click(details, "Apply")
        StartHarness.idle(40)
        val pickMethod = ShadowDialog.getLatestDialog()
        StartHarness.click(pickMethod, "Apply with resume")
        StartHarness.click(pickMethod, "Confirm")
        StartHarness.idle(40)
        val firstApply = ShadowDialog.getLatestDialog()
        assertTrue(StartHarness.texts(firstApply).toString(), "sam-rivera.pdf" in StartHarness.texts(firstApply))
        StartHarness.click(firstApply, "Submit application")
        StartHarness.idle(40)
        val sent = user.applications.values.single()
        assertEquals(listOf(COMPLETED, DOCUMENT_RESUME), listOf(sent.statusId, sent.resumeTypeId))
        assertEquals(ApplyConfirmationActivity::class.java.name, shadowOf(details).nextStartedActivity?.component?.className)
    }

    @Test
    fun theApplyMethodSheetShowsTheDocumentsAndAppliesWithTheResume() {
        val application = StartHarness.application()
        // The profile holds the names, a resume, the work authorization and the diversity answers:
        // a quick apply asks nothing before the apply method.
        val user = StartHarness.namedApplicant()
        user.profile.apply {
            add("resumeDocument", StartHarness.resumeDocument())
            getAsJsonArray("workAuthorizations").add(json("countryCode" to "US", "country" to "United States"))
            add("demographics", StartHarness.diversityAnswers())
        }
        StartHarness.signIn(application)
        ShadowDialog.getLatestDialog()?.dismiss()
        // The user's apply setting: ask how to apply each time (a tap checks the radio button).
        StartHarness.open(ApplySettingsActivity.createIntent(application)).findViewById<RadioButton>(R.id.askNextTime).performClick()
        StartHarness.idle()
        shadowOf(application).clearNextStartedActivities()

        val results = StartHarness.searchResults(application, "Android")
        StartHarness.click(results, "Quick apply")
        StartHarness.idle(40)
        StartHarness.click(ShadowDialog.getLatestDialog(), "View my resume")
        val started = shadowOf(results).nextStartedActivityForResult
        assertEquals(EditProfileActivity::class.java.name to 36, started.intent.component?.className to started.requestCode)
        val documents = StartHarness.awaitText(StartHarness.open(started.intent), "sam-rivera.pdf")
        assertTrue(documents.toString(), "sam-rivera.pdf" in documents)

        // Back from the documents, the apply goes on with the resume.
        shadowOf(results).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        StartHarness.idle(40)
        val sent = user.applications.values.single()
        assertEquals(listOf(COMPLETED, DOCUMENT_RESUME), listOf(sent.statusId, sent.resumeTypeId))
    }

    /** Searches for [query] and opens the details of the result titled [title]. */
    private fun openJob(application: Application, query: String, title: String): Activity {
        val results = StartHarness.searchResults(application, query)
        StartHarness.click(results, title)
        val detailsIntent = checkNotNull(shadowOf(results).nextStartedActivity)
        assertEquals(JobDetailsActivity::class.java.name, detailsIntent.component?.className)
        return StartHarness.open(detailsIntent)
    }

    private companion object {
        const val STARTED = 1
        const val COMPLETED = 2
        const val PROFILE_RESUME = 1
        const val DOCUMENT_RESUME = 2
    }
}
