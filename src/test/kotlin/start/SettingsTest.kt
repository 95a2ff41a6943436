package start

import android.app.Activity
import android.os.Looper
import java.time.Duration
import android.widget.RadioButton
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.lorsalin.jobr.R
import com.zenderex.app.MonsterApplication
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.presentation.emailverification.EmailVerificationActivity
import com.zenderex.app.presentation.welcome.WelcomeActivity
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import stubserver.UserData
import stubserver.json
import stubserver.obj

/**
 * The settings a signed-in user reaches from the main screen's menu (manage account and what it
 * opens, search preferences, the licences), the email verification an apply starts, and a job
 * alert created twice: each screen is opened from the intent the app's navigator sends.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(
    application = MonsterApplication::class,
    shadows = [ShadowGoogleApiAvailability::class],
    // a phone's height, so that the settings lists show whole
    qualifiers = "w411dp-h891dp",
)
class SettingsTest {

    @Before
    fun setUp() {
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
    fun deleteAccountFromManageAccountEndsTheSessionRemovesTheAccountAndOpensWelcome() {
        val web = signIn()
        val manage = open(web) { openManageAccount(it) }
        StartHarness.click(manage, "Delete account")
        StartHarness.click(manage, "Delete my account")

        // The session's end goes through AppAuth's screens to the stub's logout redirect, whose
        // completion ends on the logout screen.
        val application = web.application
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, StartHarness.started(application)).setup()
        StartHarness.open(StartHarness.started(application)!!)
        management.pause().newIntent(StartHarness.started(application)).resume()
        StartHarness.open(StartHarness.started(application)!!)
        assertEquals(WelcomeActivity::class.java.name, StartHarness.started(application)?.component?.className)
        assertTrue(StubServer.store!!.users.isEmpty())
    }

    @Test
    fun communicationPreferenceTurnedOnAndOffIsStoredEachTime() {
        val preferences = open(signIn()) { openCommunicationPreferences(it) }
        StartHarness.idle(40)
        StartHarness.click(preferences, "Career advice newsletter")
        StartHarness.idle(40)
        assertEquals(listOf("CAREER_NEWSLETTER"), optIns())
        StartHarness.click(preferences, "Career advice newsletter")
        StartHarness.idle(40)
        assertEquals(emptyList<String>(), optIns())
    }

    @Test
    fun searchPreferencesStoreAPickedCity() {
        val preferences = open(signIn()) { openSearchPreferences(it) }
        StartHarness.idle(40)
        // The country of the app's locale is suggested before any pick.
        assertTrue(StartHarness.texts(preferences).toString(), "United States" in StartHarness.texts(preferences))
        pick(preferences, "Country", "United States")
        // A field's clear button keeps its own tap: it opens no picker.
        tap(preferences, "Clear")
        assertNull(shadowOf(preferences).nextStartedActivityForResult)
        pick(preferences, "City", "Austin", typed = "Aus")
        val stored = user().profile.getAsJsonArray("idealJobLocations").toString()
        assertTrue(stored, "\"cityLocationId\":\"c-us-austin\"" in stored && "\"regionLocationId\":\"r-us-tx\"" in stored)
        assertTrue(StartHarness.texts(preferences).toString(), StartHarness.texts(preferences).any { "Austin" in it })
    }

    @Test
    fun licencesListTheLibrariesTheAppIsBuiltWith() {
        val licences = open(signIn()) { openLicenses(it) }
        StartHarness.idle(40)
        StartHarness.awaitText(licences, "JetBrains Java Annotations")
        val texts = StartHarness.texts(licences)
        assertTrue(texts.toString(), "JetBrains Java Annotations" in texts && "Apache-2.0" in texts)
    }

    @Test
    fun emailVerificationRefusesAMalformedAddressAndAWrongCodeAndStoresTheVerifiedEmail() {
        val web = signIn { profile.obj("contactInfo")!!.addProperty("userValidated", false) }
        // The screen that an apply starts for a profile whose email is unverified.
        val verification = StartHarness.open(EmailVerificationActivity.createIntent(web))

        type(verification, "Email", "pat.example.com")
        StartHarness.click(verification, "Send verification code")
        StartHarness.awaitText(verification, "Enter a valid email address.")
        assertTrue(StartHarness.texts(verification).toString(), "Enter a valid email address." in StartHarness.texts(verification))

        type(verification, "Email", NEW_EMAIL)
        StartHarness.click(verification, "Send verification code")
        StartHarness.idle(40)
        type(verification, "Verification code", "wrong@example.com")
        StartHarness.click(verification, "Add email")
        StartHarness.awaitText(verification, "This code is not valid.")
        assertTrue(StartHarness.texts(verification).toString(), "This code is not valid." in StartHarness.texts(verification))

        // The stub's code is the new address (no mail leaves it).
        type(verification, "Verification code", NEW_EMAIL)
        StartHarness.click(verification, "Add email")
        StartHarness.idle(40)
        val contact = user(NEW_EMAIL).profile.obj("contactInfo")!!
        assertEquals(NEW_EMAIL, contact.get("email").asString)
        assertTrue(contact.get("userValidated").asBoolean)
    }

    @Test
    fun applySettingsKeepOneChoiceChecked() {
        val settings = open(signIn { readyToApply() }) { openApplySettings(it) }
        StartHarness.idle(40)
        val profile = settings.findViewById<RadioButton>(R.id.applyWithProfile)!!
        val resume = settings.findViewById<RadioButton>(R.id.applyWithDocument)!!
        // A tap checks a radio button; the binding hands it to the view model.
        profile.performClick()
        StartHarness.idle()
        resume.performClick()
        StartHarness.idle()
        assertTrue(resume.isChecked)
        assertFalse(profile.isChecked)
    }

    @Test
    fun aSecondAlertWithTheSameTitleAndPlaceIsRefusedAsADuplicate() {
        val alerts = open(signIn()) { openJobAlerts(it) }
        val created = List(2) {
            StartHarness.click(alerts, "Add job alert")
            StartHarness.open(lastStartedForResult(alerts)).also { alert ->
                StartHarness.awaitText(alert, "United States")
                pick(alert, "Job title", "Registered Nurse", typed = "Nurse")
                pick(alert, "Location", "Austin", typed = "Aus")
                StartHarness.click(alert, "Create alert")
            }
        }
        val texts = StartHarness.awaitText(created[1], "You already have this alert")
        assertTrue(texts.toString(), created[0].isFinishing && "You already have this alert" in texts && !created[1].isFinishing)
        assertEquals(1, user().alerts.size)
    }

    /** Signs the user in, the stub's store readied by [prepare] first; returns the sign-in screen. */
    private fun signIn(prepare: UserData.() -> Unit = {}): Activity {
        val application = StartHarness.application()
        user().prepare()
        val web = StartHarness.signIn(application)
        ShadowDialog.getLatestDialog()?.dismiss()
        shadowOf(application).clearNextStartedActivities()
        return web
    }

    /** Has the app's navigator open a screen from [from], as the menu does, and opens it. */
    private fun open(from: Activity, navigate: AppNavigator2.(Activity) -> Unit): Activity {
        get<AppNavigator2>(AppNavigator2::class.java).navigate(from)
        return StartHarness.open(lastStartedForResult(from))
    }

    /** What [screen] started last (for a result or not), the earlier ones dropped. */
    private fun lastStartedForResult(screen: Activity): android.content.Intent {
        var last: android.content.Intent? = null
        while (true) last = shadowOf(screen).nextStartedActivityForResult?.intent ?: break
        shadowOf(screen.application).clearNextStartedActivities()
        return checkNotNull(last) { "${screen.javaClass.simpleName} started nothing" }
    }

    private fun user(email: String = EMAIL): UserData = StubServer.store!!.run { users.getValue(account(email).userId) }

    private fun optIns(): List<String> = user().profile.getAsJsonArray("optins").map { it.asJsonObject.get("optinId").asString }

    /** A profile an apply with the profile takes: names, a street address, an experience, a resume. */
    private fun UserData.readyToApply() {
        profile.obj("user")!!.apply { addProperty("firstName", "Pat"); addProperty("lastName", "Lee") }
        profile.add(
            "address",
            json(
                "city" to "Austin", "cityLocationId" to "c-us-austin", "region" to "Texas", "regionLocationId" to "r-us-tx",
                "country" to "United States", "countryCode" to "US", "postalCode" to "78701", "addressLine1" to "100 Congress Ave",
                "type" to "USER_PRIMARY",
            ),
        )
        profile.getAsJsonArray("educations").add(
            json("id" to "e-1", "degreeName" to "Computer Science", "educationLevelId" to "3", "school" to json("name" to "Austin Community College")),
        )
        profile.getAsJsonArray("experiences").add(json("id" to "x-1", "jobTitle" to "Android Developer", "current" to true, "startYear" to 2020, "startMonth" to 1))
        profile.add("resumeDocument", json("resumeDocumentId" to "d-1", "corrupted" to false, "name" to "resume.pdf", "createdDate" to "2026-01-01T00:00:00Z"))
    }

    /**
     * Opens the picker that the field labelled [field] of [screen] starts, types [typed] into its
     * search (if given), picks [choice] and hands the picker's result back to [screen].
     */
    private fun pick(screen: Activity, field: String, choice: String, typed: String? = null) {
        tap(screen, field)
        val request = lastStartedForResult(screen)
        val picker = StartHarness.open(request)
        StartHarness.idle(40)
        if (typed != null) {
            type(picker, null, typed)
            StartHarness.idle(40)
        }
        StartHarness.awaitText(picker, choice)
        StartHarness.click(picker, choice)
        StartHarness.idle()
        val result = shadowOf(picker)
        shadowOf(screen).receiveResult(request, result.resultCode, result.resultIntent)
        StartHarness.idle(40)
    }

    /**
     * Taps where [text] shows (or describes an icon) on [screen], as a finger would: what is drawn on top there and takes
     * clicks gets it (a picker field lays a clickable box over its text field).
     */
    private fun tap(screen: Activity, text: String, roots: List<android.view.View> = listOf(screen.window.decorView)) {
        StartHarness.texts(screen)
        val nodes = roots.flatMap(::semanticsRoots).flatMap { it.withDescendants() }
        val shown = checkNotNull(nodes.lastOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true }) {
            "nothing shows '$text' on ${screen.javaClass.simpleName}"
        }
        val point = shown.boundsInRoot.center
        val target = nodes.last { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.contains(point) }
        target.config[SemanticsActions.OnClick].action!!.invoke()
        StartHarness.idle()
    }

    private fun semanticsRoots(screen: Activity): List<SemanticsNode> = semanticsRoots(screen.window.decorView)

    private fun semanticsRoots(root: android.view.View): List<SemanticsNode> {
        val roots = mutableListOf<SemanticsNode>()
        fun find(view: android.view.View) {
            if (view is ViewRootForTest) roots += view.semanticsOwner.unmergedRootSemanticsNode
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        find(root)
        return roots
    }

    private fun SemanticsNode.withDescendants(): List<SemanticsNode> = listOf(this) + children.flatMap { it.withDescendants() }

    /**
     * Types [text] into the Compose text field of [screen] that shows [label] (the only one where
     * [label] is null), as a keyboard would.
     */
    private fun type(screen: Activity, label: String?, text: String) {
        StartHarness.texts(screen)
        val roots = semanticsRoots(screen)
        fun SemanticsNode.shows(label: String): Boolean =
            config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true || children.any { it.shows(label) }
        fun SemanticsNode.fields(): List<SemanticsNode> =
            (if (config.getOrNull(SemanticsActions.SetText) != null) listOf(this) else emptyList()) + children.flatMap { it.fields() }
        val fields = roots.flatMap { it.fields() }.filter { label == null || it.shows(label) }
        val field = checkNotNull(fields.singleOrNull()) { "${fields.size} text fields show '$label' on ${screen.javaClass.simpleName}" }
        if (field.config.getOrNull(SemanticsProperties.Focused) != true) {
            field.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        StartHarness.idle()
    }

    private companion object {
        const val EMAIL = "pat@example.com"
        const val NEW_EMAIL = "pat.lee@example.com"
    }
}
