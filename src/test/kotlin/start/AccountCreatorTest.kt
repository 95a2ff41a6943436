package start

import android.app.Activity
import android.app.Application
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import com.lorsalin.jobr.R
import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorActivity
import com.zenderex.app.onboarding.presentation.screen.city.SelectCityActivity
import com.zenderex.app.onboarding.presentation.screen.postalcode.SelectPostalCodeActivity
import com.zenderex.app.onboarding.presentation.screen.region.SelectRegionActivity
import com.zenderex.app.presentation.main.MainActivity
import com.zenderex.app.presentation.search.JobSearchActivity
import java.util.concurrent.TimeUnit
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
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import stubserver.json
import stubserver.obj

/**
 * The account creator's own basic-info step, reached as a signed-in user with a finished profile
 * reaches it: the saved-jobs notification's tap starts the onboarding before the linked action.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(application = MonsterApplication::class, shadows = [ShadowGoogleApiAvailability::class])
class AccountCreatorTest {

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
    fun basicInfoWithAPickedPostalCodeIsSavedAndTheVisibilityStepFollows() {
        val application = StartHarness.application()
        val creator = basicInfoStep(application)
        assertTrue(StartHarness.texts(creator).containsAll(listOf("Kim", "Park", "United States", "78701", "Texas", "Austin")))

        // The postal code picker, for the country chosen: its pick brings the region and city.
        StartHarness.click(creator, "Postal code")
        val pick = shadowOf(creator).nextStartedActivityForResult.intent
        val picker = StartHarness.open(pick)
        type(picker, "7874")
        StartHarness.click(picker, "78745 (Austin, Texas)")
        shadowOf(creator).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        StartHarness.idle()
        assertTrue("78745" in StartHarness.texts(creator))
        // The region and city pickers open for the country (the city's for the region picked).
        StartHarness.click(creator, "Region")
        assertEquals(SelectRegionActivity::class.java.name, shadowOf(creator).nextStartedActivityForResult.intent.component?.className)
        StartHarness.click(creator, "City")
        val city = shadowOf(creator).nextStartedActivityForResult.intent
        assertEquals(listOf(SelectCityActivity::class.java.name, "US", "r-us-tx"), listOf(city.component?.className, city.getStringExtra("country_code"), city.getStringExtra("region_id")))

        StartHarness.click(creator, "Looks good")
        StartHarness.idle(40)
        val address = StubServer.store!!.users.values.single().profile.obj("address")!!
        assertEquals("78745", address.get("postalCode").asString)
        assertEquals(listOf("Public", "Confidential", "Private", "Continue"), StartHarness.texts(creator))
        // Back from there, the form shows again.
        creator.onBackPressed()
        StartHarness.idle(40)
        assertTrue("Looks good" in StartHarness.texts(creator))
    }

    @Test
    fun theSavedJobsLinkOpensOnceTheAccountCreatorEnds() {
        val application = StartHarness.application()
        val creator = basicInfoStep(application)
        StartHarness.click(creator, "Looks good")
        StartHarness.idle(40)
        StartHarness.click(creator, "Public")
        StartHarness.click(creator, "Continue")
        StartHarness.idle(40)
        StartHarness.click(creator, "Looks good")
        StartHarness.idle(40)

        val main = StartHarness.open(checkNotNull(shadowOf(application).nextStartedActivity))
        assertEquals(MainActivity::class.java, main.javaClass)
        assertTrue(StartHarness.texts(main).toString(), "Recommended" in StartHarness.texts(main))

        // The link was opened once: an onboarding that ends later opens the job search.
        shadowOf(application).clearNextStartedActivities()
        get<AppNavigator2>(AppNavigator2::class.java).finishOnboardingFromActivity(creator, true, null, false)
        StartHarness.idle()
        val started = generateSequence { shadowOf(application).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), JobSearchActivity::class.java.name in started)
    }

    @Test
    fun onAUsPhoneTheSmsOptInsAreAnsweredAndStoredBeforeTheSavedJobsLinkOpens() {
        val application = StartHarness.application()
        val creator = basicInfoStep(application, "us")
        StartHarness.click(creator, "Looks good")
        StartHarness.idle(40)
        creator.findViewById<EditText>(R.id.phoneNumberInput)!!.setText("2015550123")
        creator.findViewById<View>(R.id.acceptTextMessages)!!.performClick()
        StartHarness.click(creator, "Continue")
        StartHarness.idle(40)

        val contact = StubServer.store!!.users.values.single().profile.obj("contactInfo")!!
        assertEquals(contact.toString(), true, contact.get("textMessagesAccepted").asBoolean)
        assertTrue(contact.toString(), "+12015550123" in contact.toString())
        // Opened from the link (not to build the profile), the step ends the onboarding.
        val main = StartHarness.open(checkNotNull(shadowOf(application).nextStartedActivity))
        assertEquals(MainActivity::class.java, main.javaClass)
    }

    /**
     * Signs in a user whose basic info is stored, on a phone in Canada (the SMS opt-ins step is
     * offered in the United States only) or in [simCountry], then taps the saved-jobs notification:
     * the account creator opens, and its resume step is skipped. Returns the account creator on basic info.
     */
    private fun basicInfoStep(application: Application, simCountry: String = "ca"): Activity {
        val store = StubServer.store!!
        store.users.getValue(store.account("kim@example.com").userId).profile.apply {
            obj("user")!!.apply { addProperty("firstName", "Kim"); addProperty("lastName", "Park") }
            add(
                "address",
                json(
                    "city" to "Austin", "cityLocationId" to "c-us-austin", "region" to "Texas", "regionLocationId" to "r-us-tx",
                    "country" to "United States", "countryCode" to "US", "postalCode" to "78701", "type" to "USER_PRIMARY",
                ),
            )
        }
        shadowOf(application.getSystemService(TelephonyManager::class.java)).setSimCountryIso(simCountry)
        StartHarness.signIn(application)
        shadowOf(application).clearNextStartedActivities()
        StartHarness.open(StartHarness.launcherIntent(application).putExtra("deep-link", "monster://savedJobs"))
        StartHarness.idle(40)
        val next = shadowOf(application).nextStartedActivity
        assertEquals(AccountCreatorActivity::class.java.name, next?.component?.className)
        val creator = StartHarness.open(next)
        StartHarness.click(creator, "Skip for now")
        StartHarness.idle(40)
        return creator
    }

    /** Types [text] into the text field of the Compose screen of [activity], as the keyboard would. */
    private fun type(activity: Activity, text: String) {
        fun views(view: View): Sequence<View> = sequenceOf(view) + ((view as? ViewGroup)?.children?.flatMap(::views) ?: emptySequence())
        fun nodes(node: SemanticsNode): Sequence<SemanticsNode> = sequenceOf(node) + node.children.asSequence().flatMap(::nodes)
        val field = views(activity.window.decorView).filterIsInstance<ViewRootForTest>()
            .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        // The picker's search waits for typing to pause before it asks the server.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        StartHarness.idle(40)
    }
}
