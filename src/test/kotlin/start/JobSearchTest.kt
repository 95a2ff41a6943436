package start

import android.app.Activity
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.lorsalin.jobr.R
import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.gatedcontent.presentation.GatedContentActivity
import com.zenderex.app.presentation.main.MainActivity
import com.zenderex.app.presentation.search.JobSearchActivity
import com.zenderex.app.presentation.search.JobSearchInitialParams
import com.zenderex.app.presentation.webauthentication.WebAuthenticationActivity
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
import java.time.Duration
import stubserver.StubServer
import stubserver.json
import stubserver.obj

/**
 * A guest's job search, answered by the stub server: from the search screen (a keyword and a place
 * picked in the location picker) and as the app's navigator opens its results; a guest's save asks
 * to sign in, and completes once signed in.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(application = MonsterApplication::class, shadows = [ShadowGoogleApiAvailability::class])
class JobSearchTest {

    @Before
    fun setUp() {
        StubServer.start(port = ApiEnvironment.LOCAL_SERVER_PORT).signInEmail = "kim@example.com"
        StartHarness.storeDevelopmentEnvironment()
    }

    @After
    fun tearDown() {
        StartHarness.drain()
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun aKeywordWithAPickedPlaceOpensTheResultsOfBoth() {
        val application = StartHarness.application()
        val search = StartHarness.open(JobSearchActivity.createIntent(application, null))
        val error = "Enter a keyword or a location."
        StartHarness.click(search, "Search")
        assertTrue(StartHarness.texts(search).toString(), error in StartHarness.texts(search))
        val keyword = search.findViewById<EditText>(R.id.keywordField)
        keyword.setText("Health")
        StartHarness.idle()
        assertFalse(error in StartHarness.texts(search))

        // The location field opens the picker: a query that finds no place says so, a place found
        // is picked and goes back to the search.
        StartHarness.type(search, "Location", "A")
        val pick = shadowOf(search).nextStartedActivityForResult.intent
        val picker = StartHarness.open(pick)
        StartHarness.type(picker, "City, region or postal code", "Zzz")
        lookUpPlaces()
        assertTrue(StartHarness.texts(picker).toString(), "No results" in StartHarness.texts(picker))
        StartHarness.type(picker, "City, region or postal code", "Aus")
        lookUpPlaces()
        StartHarness.click(picker, "Austin, TX")
        shadowOf(search).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        StartHarness.idle()

        // The keyboard's search action opens the jobs of the keyword in that place only.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        StartHarness.idle()
        val results = StartHarness.open(checkNotNull(shadowOf(application).nextStartedActivity))
        StartHarness.idle()
        val texts = StartHarness.texts(results)
        assertTrue(texts.toString(), "Registered Nurse" in texts)
        assertFalse(texts.toString(), "Pharmacy Technician" in texts || "Delivery Driver" in texts)

        // Opened again with that search, as the results' edit opens it, the keyword field holds
        // the keyword alone.
        val place = SearchLocation("Austin, TX", "US", null, null)
        val edit = StartHarness.open(JobSearchActivity.createIntent(application, JobSearchInitialParams("Health", place.name, place)))
        assertEquals("Health", edit.findViewById<EditText>(R.id.keywordField).text.toString())
    }

    @Test
    fun searchListsTheMatchingJobsOnlyAndAGuestsSaveCompletesOnceSignedIn() {
        val application = StartHarness.application()
        val results = StartHarness.searchResults(application, "Android")
        StartHarness.idle()
        val texts = StartHarness.texts(results)
        assertTrue(texts.toString(), "Android Software Engineer" in texts)
        assertFalse(texts.toString(), "Registered Nurse" in texts)

        // A guest who saves a job is asked to sign in first (gated content); signed in there, the
        // save completes.
        StartHarness.click(results, "Save")
        val gatedIntent = shadowOf(results).nextStartedActivityForResult.intent
        assertEquals(GatedContentActivity::class.java.name, gatedIntent.component?.className)
        val gated = StartHarness.open(gatedIntent)
        StartHarness.click(gated, "Log in")
        val signInIntent = shadowOf(gated).nextStartedActivityForResult.intent
        assertEquals(WebAuthenticationActivity::class.java.name, signInIntent.component?.className)
        // The user signing in has a profile with the basic info (names and a country).
        val store = StubServer.store!!
        store.users.getValue(store.account("kim@example.com").userId).profile.apply {
            obj("user")!!.apply { addProperty("firstName", "Kim"); addProperty("lastName", "Park") }
            add("address", json("city" to "Austin", "country" to "United States", "countryCode" to "US", "type" to "USER_PRIMARY"))
        }
        val web = StartHarness.finishSignIn(application, StartHarness.open(signInIntent))
        // The gate's sign-in goes back to the gate: it starts no main screen (on a device that
        // would clear the task, the gate and the results with it).
        val started = generateSequence { shadowOf(application).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.toString(), MainActivity::class.java.name in started)
        shadowOf(gated).receiveResult(signInIntent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(gated).resultCode)
        shadowOf(results).receiveResult(gatedIntent, shadowOf(gated).resultCode, shadowOf(gated).resultIntent)
        StartHarness.idle(40)
        val saved = store.users.values.single().savedJobs.values.map { it.jobId }
        assertEquals(listOf("6b0f5c1e-1a2b-4c3d-8e01-000000000102"), saved)
    }

    /** Lets the picker's pause after typing pass (the clock of the main thread), then its lookup land. */
    private fun lookUpPlaces() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        StartHarness.idle()
    }
}
