/*
 * Robolectric tests that drive apply flows in the running app against a local stub server, whose
 * user record the tests edit before sign-in and read back afterwards. Each test signs in, reaches
 * a job through search, taps through dialogs and screens by their visible text, and checks which
 * activity was started and what the stub stored. Robolectric does not launch a started activity,
 * so the test opens each one itself from the recorded intent. For the same reason, it hands
 * results back with receiveResult in the order a real return would arrive.
 */
package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.jobs.apply.presentation.ApplyConfirmationActivity
import com.zenderex.app.jobs.knockoutquestions.KnockoutQuestionsActivity
import com.zenderex.app.presentation.jobdetails.JobDetailsActivity
import com.zenderex.app.svx.applyoptions.ApplyOptionsActivity
import com.zenderex.app.svx.diversity.DiversityActivity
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
 * profile that lacks what the job asks for, and the diversity questions a user who never
 * answered them is asked.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(application = MonsterApplication::class, shadows = [ShadowGoogleApiAvailability::class], qualifiers = "w480dp-h1600dp")
class ApplyQuestionsTest {

    /**
     * The stub server must be listening on the app's local port before the development environment
     * is stored, so that every call the app makes lands on it.
     */
    @Before
    fun setUp() {
        StubServer.start(port = ApiEnvironment.LOCAL_SERVER_PORT).signInEmail = "sam@example.com"
        StartHarness.storeDevelopmentEnvironment()
    }

    /**
     * Tear-down runs in a fixed order: pending work is drained first, while Koin and the stub
     * server are still up, and only then are both stopped for the next test.
     */
    @After
    fun tearDown() {
        StartHarness.drain()
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun knockoutQuestionsAreAnsweredAndTheApplyGoesOn() {
        val application = StartHarness.application()
        // The applicant is a stub-side record; the edits below go into it before sign-in, so the
        // app loads the fuller profile.
        val user = StartHarness.namedApplicant()
        user.profile.apply {
            // The double bang fails at once if the stub profile has no contactInfo object; the
            // phone type is stored as JSON null.
            obj("contactInfo")!!.add("primaryPhoneNumber", json("phoneNumber" to "+15125550100", "phoneTypeId" to null))
            add(
                "address",
                json(
                    "city" to "Austin", "cityLocationId" to "c-us-austin", "region" to "Texas", "regionLocationId" to "r-us-tx",
                    "country" to "United States", "countryCode" to "US", "postalCode" to "78701", "addressLine1" to "100 Congress Ave",
                    "type" to "USER_PRIMARY",
                ),
            )
            // getAsJsonArray returns null for a missing member, so this relies on the stub profile
            // already holding an educations array.
            getAsJsonArray("educations").add(
                json("id" to "e-1", "degreeName" to "Nursing", "educationLevelId" to "3", "school" to json("name" to "Austin Community College")),
            )
        }
        val details = signInAndOpenJob(application, "Nurse", "Registered Nurse")

        // The questionnaire opens for its result, headed by the company's name.
        StartHarness.click(details, "Apply")
        StartHarness.idle(40)
        // Reading the next started-for-result activity consumes it, so a later read returns a
        // later start, not this one.
        val started = shadowOf(details).nextStartedActivityForResult
        assertEquals(KnockoutQuestionsActivity::class.java.name, started.intent.component?.className)
        val questions = StartHarness.open(started.intent)
        StartHarness.idle(40)
        // getLatestDialog returns the most recently shown dialog, which here is the
        // questionnaire's intro.
        val intro = ShadowDialog.getLatestDialog()
        assertTrue(StartHarness.texts(intro).toString(), "Riverbend Health" in StartHarness.texts(intro))
        StartHarness.click(intro, "OK")

        // A required question left empty: the answers are refused and the screen stays.
        StartHarness.click(questions, "Yes")
        // The recycler view is searched depth-first for its first text field, and the licence
        // number is typed into it.
        questions.findViewById<RecyclerView>(com.lorsalin.jobr.R.id.recyclerView).let { list ->
            firstEditText(list).setText("RN-778899")
        }
        // Idling after setText lets the screen take in the typed text before the submit tap reads
        // the answers.
        StartHarness.idle()
        StartHarness.click(questions, "Submit application")
        StartHarness.idle(20)
        // A refused submit keeps the activity running, so isFinishing stays false and no result is
        // set.
        assertFalse(questions.isFinishing)
        val refused = StartHarness.texts(questions)
        assertTrue(refused.toString(), "Some answers need your attention." in refused)
        assertTrue(refused.toString(), "This field is required" in refused)

        // Picking a shift answers the required question left empty above, so the second submit
        // passes validation.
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
        // single() also asserts that exactly one application reached the stub.
        val sent = user.applications.values.single()
        // Status 2 is the value ApplyTest names COMPLETED.
        assertEquals(2, sent.statusId)
        // Each answer is kept as JSON text, quotes and brackets included, so the checks below test
        // for substrings: an answer of ["day"] still contains day.
        val answers = sent.answers!!.getAsJsonArray("questions").associate { it.asJsonObject.get("questionKey").asString to it.asJsonObject.get("answer").toString() }
        assertTrue(answers.toString(), "yes" in answers.getValue("license") && "RN-778899" in answers.getValue("licenseNumber") && "day" in answers.getValue("shifts"))
        // The confirmation is started plainly, not for a result, so it is read with
        // nextStartedActivity.
        val confirmation = checkNotNull(shadowOf(details).nextStartedActivity)
        assertEquals(ApplyConfirmationActivity::class.java.name, confirmation.component?.className)
    }

    @Test
    fun anIncompleteProfileShowsTheJobsRequirementsAndTheApplyOptions() {
        val application = StartHarness.application()
        val user = StartHarness.namedApplicant()
        // No address or education is added here, which leaves the profile short of what the job
        // asks for.
        val details = signInAndOpenJob(application, "Android", "Android Software Engineer")

        StartHarness.click(details, "Apply")
        StartHarness.idle(40)
        val completeProfile = ShadowDialog.getLatestDialog()
        StartHarness.click(completeProfile, "What do I need to apply?")
        // The requirements screen is a plain start read from the detail screen; the dialog itself
        // stays open and is tapped again below.
        val requirements = StartHarness.open(checkNotNull(shadowOf(details).nextStartedActivity))
        StartHarness.idle()
        val texts = StartHarness.texts(requirements)
        // The job asks for no phone number: the basic fields are all it needs.
        assertTrue(texts.toString(), "Your first and last name." in texts)

        // The apply options open for their result: once the user has completed the profile there,
        // the apply runs again and goes on to the apply method.
        StartHarness.click(completeProfile, "View apply options")
        // The apply options open from the same dialog, this time for a result.
        val started = shadowOf(details).nextStartedActivityForResult
        assertEquals(ApplyOptionsActivity::class.java.name, started.intent.component?.className)
        val options = StartHarness.open(started.intent)
        // The profile editor that this tap starts is never opened; the address added to the stub
        // record next stands in for the user's edit.
        StartHarness.click(options, "Complete your profile")
        user.profile.add(
            "address",
            json(
                "city" to "Austin", "cityLocationId" to "c-us-austin", "region" to "Texas", "regionLocationId" to "r-us-tx",
                "country" to "United States", "countryCode" to "US", "postalCode" to "78701", "addressLine1" to "100 Congress Ave",
                "type" to "USER_PRIMARY",
            ),
        )
        // Returning OK from the editor makes the options screen set its own OK result, which the
        // next line checks.
        shadowOf(options).receiveResult(shadowOf(options).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals(Activity.RESULT_OK, shadowOf(options).resultCode)
        // The options' result intent is forwarded to the detail screen unchanged, which re-runs
        // the apply.
        shadowOf(details).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(options).resultIntent)
        StartHarness.idle(40)
        val pickMethod = ShadowDialog.getLatestDialog()
        assertTrue(StartHarness.texts(pickMethod).toString(), "How do you want to apply?" in StartHarness.texts(pickMethod))
    }

    @Test
    fun diversityQuestionsAreAnsweredOrLeft() {
        val application = StartHarness.application()
        val user = StartHarness.namedApplicant()
        user.profile.apply {
            // The work authorization is filled in up front; in the last test, a profile without it
            // is asked about it first.
            getAsJsonArray("workAuthorizations").add(json("countryCode" to "US", "country" to "United States"))
        }
        StartHarness.signIn(application)
        // The safe call covers a sign-in that shows no dialog.
        ShadowDialog.getLatestDialog()?.dismiss()
        // Clearing the recorded starts means later reads see only activities started by this
        // test's own steps.
        shadowOf(application).clearNextStartedActivities()

        // A user who never answered is asked first (an apply from the search results); the answer
        // opens the questions for their result.
        fun askedForDiversity(results: Activity, company: String): Intent {
            StartHarness.click(results, "Quick apply")
            StartHarness.idle(40)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(StartHarness.texts(dialog).toString(), "$company asks some optional diversity questions." in StartHarness.texts(dialog))
            StartHarness.click(dialog, "Answer the questions")
            val started = shadowOf(results).nextStartedActivityForResult
            assertEquals(DiversityActivity::class.java.name, started.intent.component?.className)
            // The request code is pinned as the value the results screen must use for the
            // diversity questions.
            assertEquals(47, started.requestCode)
            return started.intent
        }

        // Left: the user confirms leaving, and the questions end cancelled.
        val leftResults = StartHarness.searchResults(application, "Nurse")
        val leftIntent = askedForDiversity(leftResults, "Riverbend Health")
        val left = StartHarness.open(leftIntent)
        StartHarness.idle(40)
        // Back raises a leave confirmation rather than closing the screen at once.
        left.onBackPressed()
        StartHarness.click(ShadowDialog.getLatestDialog(), "Leave")
        assertTrue(left.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).resultCode)
        // The cancelled result is handed back so the first results screen finishes its apply path
        // before the second search.
        shadowOf(leftResults).receiveResult(leftIntent, Activity.RESULT_CANCELED, null)
        StartHarness.idle(20)

        // Answered page by page: each answer is stored and the questions end OK.
        val results = StartHarness.searchResults(application, "Android")
        val answeredIntent = askedForDiversity(results, "Northwind Apps")
        val answered = StartHarness.open(answeredIntent)
        StartHarness.idle(40)
        // The first two pages are answered by their visible option labels, each followed by Next.
        for (answer in listOf("No, I do not have a disability", "I am not a protected veteran")) {
            StartHarness.click(answered, answer)
            StartHarness.click(answered, "Next")
            StartHarness.idle(20)
        }
        val gender = StartHarness.texts(answered)
        assertTrue(gender.toString(), "What is your gender?" in gender)
        // The gender option is picked by position: with texts […, "What is your gender?", A, B,
        // …], the tap goes to B, the second text after the question.
        StartHarness.click(answered, gender[gender.indexOf("What is your gender?") + 2])
        StartHarness.click(answered, "Next")
        StartHarness.idle(20)
        val ethnicity = StartHarness.texts(answered)
        // The same positional pick is used for the ethnicity page, the last one; its Next ends the
        // questions.
        StartHarness.click(answered, ethnicity[ethnicity.indexOf("What is your race or ethnicity?") + 2])
        StartHarness.click(answered, "Next")
        StartHarness.idle(20)
        assertTrue(answered.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(answered).resultCode)
        val demographics = user.profile.obj("demographics")!!
        // The stub stores the disability answer as an id, and the option chosen above is pinned
        // here as "2".
        assertEquals("2", demographics.obj("disability")!!.get("disabilityId").asString)
        // The other three answers only need to be stored as JSON objects; their contents are not
        // checked.
        assertTrue(demographics.toString(), listOf("veteranStatus", "gender", "ethnicity").all { demographics.get(it).isJsonObject })

        // Answered, the questions are not asked again: the apply goes on to the profile it needs.
        shadowOf(results).receiveResult(answeredIntent, Activity.RESULT_OK, null)
        StartHarness.idle(40)
        val next = StartHarness.texts(ShadowDialog.getLatestDialog())
        // With the answers stored, the results screen moves straight on to the profile step
        // instead of asking again.
        assertTrue(next.toString(), "Complete your profile" in next)
    }

    @Test
    fun theCardsApplyDialogsShowTheirTexts() {
        val application = StartHarness.application()
        val user = StartHarness.namedApplicant()
        user.profile.apply {
            // The resume and the diversity answers are both present, so the missing work
            // authorization is the first thing a quick apply asks about.
            add("resumeDocument", StartHarness.resumeDocument())
            add("demographics", StartHarness.diversityAnswers())
        }
        StartHarness.signIn(application)
        ShadowDialog.getLatestDialog()?.dismiss()
        shadowOf(application).clearNextStartedActivities()

        // The work authorization sheet asks its question; its button answers it.
        val results = StartHarness.searchResults(application, "Data Analyst")
        StartHarness.click(results, "Quick apply")
        StartHarness.idle(40)
        val workAuthorization = ShadowDialog.getLatestDialog()
        assertTrue(StartHarness.texts(workAuthorization).toString(), "Are you authorized to work in United States?" in StartHarness.texts(workAuthorization))
        StartHarness.click(workAuthorization, "Yes, I can work there")
        StartHarness.idle(40)
        // The button's answer is written to the stub profile as exactly one US entry.
        assertEquals("US", user.profile.getAsJsonArray("workAuthorizations").single().asJsonObject.get("countryCode").asString)

        // The first apply with the resume shows what is sent, and for which job.
        val document = StartHarness.texts(ShadowDialog.getLatestDialog())
        val shown = listOf("Apply with your profile", "Data Analyst", "sam-rivera.pdf", "Your resume will be sent with the application.")
        // containsAll passes whatever the order of the texts on the sheet.
        assertTrue(document.toString(), document.containsAll(shown))
    }

    /**
     * Dialogs and recorded starts left by sign-in are cleared first, so the detail intent read
     * afterwards is the one the title tap started.
     */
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

    /**
     * Searches depth-first for the first EditText. A leaf that is not a ViewGroup throws on the
     * cast, and an empty group throws from firstNotNullOf; runCatching turns both into null, so
     * the search moves on to the next sibling. If nothing is found, the outermost call throws
     * NoSuchElementException.
     */
    private fun firstEditText(view: android.view.View): EditText =
        if (view is EditText) view else (0 until (view as android.view.ViewGroup).childCount)
            .firstNotNullOf { index -> view.getChildAt(index).let { child -> runCatching { firstEditText(child) }.getOrNull() } }
}
