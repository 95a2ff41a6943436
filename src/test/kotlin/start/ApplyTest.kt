package start

import android.content.Intent
import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.presentation.jobdetails.JobDetailsActivity
import com.zenderex.app.presentation.myjobs.applycompletedjobs.ApplyCompletedJobsActivity
import com.zenderex.app.presentation.myjobs.inprogressjobs.InProgressJobsActivity
import com.zenderex.app.presentation.search.JobSearchActivity
import com.zenderex.app.presentation.search.JobSearchLocationType
import org.junit.After
import org.junit.Assert.assertEquals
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
import stubserver.StubServer

/**
 * A signed-in user applies to a job on the company's site from its details: the stub server
 * records the application started and the company's page opens; among the jobs in progress the
 * user marks it applied, the stub records it completed and the job is listed among the applied.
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
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun offsiteApplyIsSentAndTheJobIsListedAsApplied() {
        val application = StartHarness.application()
        StartHarness.signIn(application)
        ShadowDialog.getLatestDialog()?.dismiss()
        shadowOf(application).clearNextStartedActivities()

        val search = StartHarness.open(JobSearchActivity.createIntent(application, null))
        get<AppNavigator2>(AppNavigator2::class.java).openSearchResults(
            search, "Backend", null, SearchLocation("United States", "US", null, null), JobSearchLocationType.UserInput,
        )
        val results = StartHarness.open(checkNotNull(shadowOf(application).nextStartedActivity))
        StartHarness.click(results, "Senior Backend Developer")
        val detailsIntent = checkNotNull(shadowOf(results).nextStartedActivity)
        assertEquals(JobDetailsActivity::class.java.name, detailsIntent.component?.className)
        val details = StartHarness.open(detailsIntent)

        // The apply is started at the platform, then goes on at the company's page.
        StartHarness.click(details, "Apply on company site")
        StartHarness.idle(40)
        val application1 = StubServer.store!!.users.values.single().applications.values.single()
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

        val applied = StartHarness.open(Intent(application, ApplyCompletedJobsActivity::class.java))
        StartHarness.idle(40)
        val texts = StartHarness.texts(applied)
        assertTrue(texts.toString(), "Senior Backend Developer" in texts)
    }

    private companion object {
        const val STARTED = 1
        const val COMPLETED = 2
    }
}
