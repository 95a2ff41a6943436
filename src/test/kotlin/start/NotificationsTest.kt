/*
 * Signs a user in against the stub server, with an enabled job alert placed in the stub's store
 * beforehand, and checks the inbox's notifications tab, the push permission dialog, the
 * conversation search and a push posted by the debug receiver. signedIn adds the alert, signs in,
 * dismisses any dialog and clears the started activities, so later reads of the next started
 * activity see only what the test caused. The debug receiver test skips the sign-in. setUp sets
 * the stub's sign-in email before storing the environment, and tearDown stops Koin before the
 * stub.
 */
package start

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView
import bottomnavigation.BottomNavigationTab
import java.util.concurrent.TimeUnit
import com.lorsalin.jobr.R
import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.messagecenter.presentation.search.ConversationsSearchActivity
import com.zenderex.app.notifications.broadcast.DebugPushNotificationBroadcastReceiver
import com.zenderex.app.presentation.main.MainActivity
import com.zenderex.app.presentation.recommendedjobsnotification.RecommendedJobsNotificationActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowLooper
import stubserver.Alert
import stubserver.StubServer
import stubserver.json

/**
 * A signed-in user's inbox: the notifications (the stub's store holds a job alert, so the user
 * has a recommendation notification with its jobs) and the push permission dialog, the
 * conversation search, and a push sent to the debug receiver.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(application = MonsterApplication::class, shadows = [ShadowGoogleApiAvailability::class])
class NotificationsTest {

    @Before
    fun setUp() {
        // The stub signs in as EMAIL, which is the account that signedIn adds the alert to.
        StubServer.start(port = ApiEnvironment.LOCAL_SERVER_PORT).signInEmail = EMAIL
        StartHarness.storeDevelopmentEnvironment()
    }

    @After
    fun tearDown() {
        StartHarness.drain()
        stopKoin()
        StubServer.stop()
    }

    @Test
    fun aRecommendationNotificationOpensOnItsJobs() {
        val application = signedIn()
        val main = openInboxNotifications(application)
        StartHarness.click(main, "New jobs for you")
        // Clicking the notification starts the recommended jobs screen; its intent is checked
        // first and then opened.
        val opened = checkNotNull(shadowOf(application).nextStartedActivity)
        assertEquals(RecommendedJobsNotificationActivity::class.java.name, opened.component?.className)
        val jobs = StartHarness.open(opened)
        StartHarness.idle(40)
        val texts = StartHarness.texts(jobs)
        // containsAll passes only if both texts show on the jobs screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Registered Nurse", "Riverbend Health")))
    }

    @Test
    fun withNotificationsOffTheInboxAsksForThePushPermission() {
        val application = signedIn()
        // Notifications are turned off before the inbox opens, and the dialog is looked for only
        // after that.
        shadowOf(application.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        openInboxNotifications(application)
        // getLatestDialog gives the last dialog created, here the one the inbox showed.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(StartHarness.texts(dialog).toString(), "Turn on notifications" in StartHarness.texts(dialog))
    }

    @Test
    fun theConversationSearchListsTheMatches() {
        val application = signedIn()
        val store = StubServer.store!!
        // After sign-in the store holds one access token, so single picks the user's token; any
        // other count makes it throw.
        store.startConversation(store.accessTokens.keys.single(), NURSE_JOB, "Could you start on Monday?")
        val search = StartHarness.open(Intent(application, ConversationsSearchActivity::class.java))
        search.findViewById<TextView>(R.id.searchField).text = "monday"
        // The search starts once the typing pauses: the screen's clock runs on while the stub answers.
        repeat(20) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        val texts = StartHarness.texts(search)
        assertTrue(texts.toString(), texts.containsAll(listOf("Riverbend Health", "Could you start on Monday?")))
    }

    @Test
    fun aBroadcastToTheDebugReceiverPostsThePush() {
        val application = StartHarness.application()
        // The explicit class name sends the broadcast straight to the debug receiver; the extras
        // give the category, an id and a JSON array holding one job.
        application.sendBroadcast(
            Intent().setClassName(application, DebugPushNotificationBroadcastReceiver::class.java.name)
                .putExtra("category", "JOB_RECOMMENDATIONS")
                .putExtra("notification_id", "n-1")
                .putExtra("job_recommendations", """[{"jobId": "$NURSE_JOB"}]"""),
        )
        StartHarness.idle(40)
        // single asserts that exactly one notification was posted, and its text names the stub's
        // title for the job.
        val posted = shadowOf(application.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Registered Nurse and more jobs match your profile", posted.extras.getString(Notification.EXTRA_TEXT))
    }

    /** The app signed in as [EMAIL], whose store holds an enabled job alert for nurses in the US. */
    private fun signedIn(): Application {
        val application = StartHarness.application()
        val store = StubServer.store!!
        // The alert goes into the store before sign-in, keyed by its own id and stamped with the
        // store's clock.
        store.users.getValue(store.account(EMAIL).userId).alerts["a-1"] = Alert(
            "a-1",
            json("jobTitle" to "Nurse", "enabled" to true, "location" to json("countryCode" to "US")),
            store.now(),
        )
        StartHarness.signIn(application)
        ShadowDialog.getLatestDialog()?.dismiss()
        // Clears what the sign-in started, so each test's next started activity is one that the
        // test itself caused.
        shadowOf(application).clearNextStartedActivities()
        return application
    }

    /** The main screen on the inbox, on its notifications tab. */
    private fun openInboxNotifications(application: Application) =
        StartHarness.open(MainActivity.createIntent(application, BottomNavigationTab.Inbox(null))).also {
            // The click moves the inbox to its notifications tab, and the harness idles before the
            // test reads it.
            StartHarness.click(it, "Notifications")
            StartHarness.idle(40)
        }

    private companion object {
        const val EMAIL = "robin@example.com"
        const val NURSE_JOB = "6b0f5c1e-1a2b-4c3d-8e01-000000000101"
    }
}
