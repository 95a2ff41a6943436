/*
 * Signs a new user in against the stub server and edits the profile through its screens, checking
 * each change in the stub's stored profile JSON and, on reopening, on screen. Forms are driven by
 * a few helpers: field finds the text view inside a design system field, type sets text and idles,
 * pick calls a dropdown's item listener directly, and save fires a toolbar item and checks that
 * the form closes. Screen intents are kept and opened again to read back. storedVisibilityId reads
 * the stored visibility of the one account. A geocoder shadow is registered next to the Google API
 * availability shadow.
 */
package start

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ListView
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R
import bottomnavigation.BottomNavigationTab
import com.zenderex.app.MonsterApplication
import com.zenderex.app.onboarding.presentation.screen.avatarediting.AvatarEditingActivity
import com.zenderex.app.presentation.main.MainActivity
import java.io.File
import java.util.concurrent.TimeUnit
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.navigation.AppNavigator2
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
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import stubserver.obj

/**
 * Profile editing of a signed-in user: the experience, education and skills tabs of the profile
 * screen that the sign-in opens, the work authorizations, and the visibility tab of the profile
 * editor that the Me tab opens.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(
    application = MonsterApplication::class,
    shadows = [ShadowGoogleApiAvailability::class, ShadowDeviceGeocoder::class],
)
class ProfileEditingTest {

    @Before
    fun setUp() {
        // The sign-in email is set on the stub before the environment is stored, and each test
        // then signs in as that account.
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
    fun experiencesEducationAndSkillsAreAddedFromTheirTabsAndReadBack() {
        val application = StartHarness.application()
        // The profile screen's intent is kept so that the same screen can be opened again at the
        // end to read back what was stored.
        val profileIntent = profileAfterSignIn(application)
        val profile = StartHarness.open(profileIntent)

        // Two experiences added from the experience tab's add button, the second one edited.
        StartHarness.click(profile, "Experience")
        // Each addExperience call opens the details form from the add button, fills the title,
        // company and years, and saves.
        addExperience(application, profile, "Registered Nurse", "Austin Clinic")
        addExperience(application, profile, "Staff Nurse", "City Hospital")
        // Clicking a row opens its edit form. Renaming the row to Head Nurse replaces Staff Nurse,
        // which the stored profile must then no longer hold.
        StartHarness.click(profile, "Staff Nurse")
        val edit = StartHarness.open(shadowOf(application).nextStartedActivity)
        type(edit, R.id.jobTitleAutocomplete, "Head Nurse")
        save(edit, R.id.action_submit)
        // A third one is deleted again with its row's delete button, once its dialog is confirmed.
        addExperience(application, profile, "Night Nurse", "City Hospital")
        val list = profile.findViewById<RecyclerView>(R.id.experienceList)
        // A RecyclerView only has children for rows that are laid out, so the list scrolls to its
        // last row, the one just added, before the search.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue("Night Nurse" in StartHarness.texts(profile))
        // single throws unless exactly one laid-out row is titled Night Nurse, so the delete
        // button used next belongs to that row.
        val row = (0 until list.childCount).map(list::getChildAt).single { it.findViewById<TextView>(R.id.experienceName).text.toString() == "Night Nurse" }
        row.findViewById<View>(R.id.deleteExperienceButton).performClick()
        // The delete button opens a confirm dialog. Its positive button, pressed next, performs
        // the delete; without it, Night Nurse would stay stored and the later check would fail.
        StartHarness.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartHarness.idle()

        // One education from the education tab.
        StartHarness.click(profile, "Education")
        profile.findViewById<Button>(R.id.educationAddButton).performClick()
        StartHarness.idle()
        // The add button starts the education form, and the harness opens the started intent,
        // since Robolectric does not open it.
        val education = StartHarness.open(shadowOf(application).nextStartedActivity)
        // The levels offered are those of the device's country (US): no vocational qualification.
        val levels = field(education, R.id.educationLevelDropdown).adapter
        // The labels come from the dropdown's adapter, read item by item through toString.
        val labels = (0 until levels.count).map { levels.getItem(it).toString() }
        assertTrue(labels.toString(), "Bachelor's degree" in labels && "Vocational qualification" !in labels)
        // Picks go through the listener with positions in the adapter, so the choice does not
        // depend on a popup being shown.
        pick(education, R.id.educationLevelDropdown, 0)
        type(education, R.id.majorAutocomplete, "Nursing")
        type(education, R.id.schoolAutocomplete, "Austin Community College")
        pick(education, R.id.startYearDropdown, 8)
        pick(education, R.id.endYearDropdown, 6)
        // The education form saves from a different toolbar item id than the experience form does.
        save(education, R.id.saveMenuItem)

        // Two skills typed into the skills tab and added.
        StartHarness.click(profile, "Skills")
        for (skill in listOf("Patient care", "Triage")) {
            // Each skill is typed into the tab's autocomplete and added with the button, one skill
            // after the other.
            type(profile, R.id.autocomplete, skill)
            profile.findViewById<Button>(R.id.skillAddButton).performClick()
            StartHarness.idle()
        }

        // The whole stored profile is read as a JSON string, so each check is a substring search.
        val stored = StubServer.store!!.users.values.single().profile.toString()
        for (text in listOf("Registered Nurse", "Head Nurse", "Austin Community College", "Patient care", "Triage")) {
            assertTrue("$text in $stored", text in stored)
        }
        // Staff Nurse was renamed and Night Nurse deleted, so neither may remain in the stored
        // profile.
        assertFalse(stored, "Staff Nurse" in stored || "Night Nurse" in stored)

        // Opened again, the profile's tabs read them back.
        val reopened = StartHarness.open(profileIntent)
        // On the reopened screen each tab is clicked and its texts are gathered, and flatMap joins
        // the three lists.
        val texts = listOf("Experience", "Education", "Skills").flatMap { tab ->
            StartHarness.click(reopened, tab)
            StartHarness.texts(reopened)
        }
        assertTrue(texts.toString(), texts.containsAll(listOf("Registered Nurse", "Head Nurse", "Austin Community College", "Patient care", "Triage")))
    }

    @Test
    fun aWorkAuthorizationIsPickedFromTheCountrySuggestionsAndReadBack() {
        val application = StartHarness.application()
        // signIn hands back the sign-in screen, and the navigator taken from Koin opens the work
        // authorization screen from it.
        val web = StartHarness.signIn(application)
        get<AppNavigator2>(AppNavigator2::class.java).openWorkAuthorization(web)
        // The started intent is kept so the screen can be reopened at the end.
        val intent = shadowOf(application).nextStartedActivity
        val screen = StartHarness.open(intent)

        val field = type(screen, R.id.autocomplete, "United K")
        // The country suggestions for the typed prefix hold exactly one entry.
        assertEquals(1, field.adapter.count)
        assertEquals("United Kingdom", field.adapter.getItem(0).toString())
        // The suggestion is chosen by calling the field's item listener with a ListView on the
        // same adapter, as a tap on the popup would.
        field.onItemClickListener.onItemClick(ListView(screen).apply { adapter = field.adapter }, field, 0, 0)
        StartHarness.idle()

        val stored = StubServer.store!!.users.values.single().profile.toString()
        // The country is stored by its code, quoted as a JSON string.
        assertTrue(stored, "\"GB\"" in stored)
        assertTrue(StartHarness.texts(StartHarness.open(intent)).contains("United Kingdom"))
    }

    @Test
    fun theMeTabsHeaderOpensTheHeadlineWhoseNewValueItShowsAndThePhotoUpload() {
        val application = StartHarness.application()
        StartHarness.signIn(application)
        ShadowDialog.getLatestDialog()?.dismiss()
        // The Me tab's intent is kept so the main screen can be reopened after each change.
        val me = MainActivity.createIntent(application, BottomNavigationTab.Me)
        val main = StartHarness.open(me)
        StartHarness.idle(40)
        // Clicking the header's position text opens the headline screen.
        val headline = main.findViewById<TextView>(R.id.profileHeaderPosition)!!
        headline.performClick()
        val screen = StartHarness.open(shadowOf(application).nextStartedActivity)
        screen.findViewById<EditText>(R.id.headlineInput)!!.setText("Charge Nurse")
        StartHarness.click(screen, "Done")
        StartHarness.idle()
        // The headline is stored as a top-level string of the profile.
        assertEquals("Charge Nurse", StubServer.store!!.users.values.single().profile.get("headline").asString)
        val reopened = StartHarness.open(me)
        StartHarness.idle(40)
        assertTrue(StartHarness.texts(reopened).toString(), "Charge Nurse" in StartHarness.texts(reopened))

        // A tap on the photo offers its upload: a photo is chosen on the avatar editing screen.
        reopened.findViewById<View>(R.id.profileHeaderAvatar)!!.performClick()
        // One second of the main looper's clock passes before the chooser dialog is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        StartHarness.idle()
        StartHarness.click(ShadowDialog.getLatestDialog(), "Choose a photo")
        // The cast fails at once if the started screen is not the avatar editing one.
        val editing = StartHarness.open(shadowOf(application).nextStartedActivity) as AvatarEditingActivity
        // The picker hands back a small image, which is cropped and saved: the stub stores it, the header shows it.
        val photo = File(application.filesDir, "photo.png")
        // An 8 by 8 bitmap, written as PNG into the app's files directory, stands as the picked
        // image.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The editing screen's pending picker request gets RESULT_OK with the file's URI, as if
        // the user had chosen the photo.
        shadowOf(editing).receiveResult(shadowOf(editing).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        StartHarness.click(editing, "Save")
        assertTrue(StartHarness.await { editing.isFinishing })
        // The stored type is JPEG although a PNG was picked, so what the stub holds is the editing
        // screen's own encoding of the image.
        assertEquals("image/jpeg", StubServer.store!!.users.values.single().avatar?.contentType)
        val header = StartHarness.open(me).findViewById<ImageView>(R.id.profileHeaderAvatar)
        // The header's image may show later than the screen opens, so await is used until a
        // drawable is set.
        assertTrue(StartHarness.await { header.drawable != null })
    }

    @Test
    fun aNewAccountsVisibilityTabShowsTheDefaultChosenAndStoresAnotherChoice() {
        val application = StartHarness.application()
        StartHarness.signIn(application)
        ShadowDialog.getLatestDialog()?.dismiss()
        val main = StartHarness.open(MainActivity.createIntent(application, BottomNavigationTab.Me))
        // A tap on the header's name opens the profile editor.
        main.findViewById<TextView>(R.id.profileHeaderName)!!.performClick()
        // Clicking the name starts the editor; its intent is fetched from the harness and opened.
        val editor = StartHarness.open(StartHarness.started(application)!!)
        StartHarness.click(editor, "Visibility")
        // awaitText waits until Public shows and then returns the screen's texts.
        val texts = StartHarness.awaitText(editor, "Public")
        assertTrue(texts.toString(), texts.containsAll(listOf("Public", "Confidential", "Private")))
        assertFalse(texts.toString(), "Something went wrong. Please try again." in texts)
        // The account holds the platform's default, whose row is the one checked.
        val rows = editor.findViewById<RecyclerView>(R.id.visibilityTabRecyclerView)!!
        // Only laid-out rows are children, and of these the rows whose radio button is checked are
        // collected.
        val checked = (0 until rows.childCount).map { rows.getChildAt(it) }.filter { it.findViewById<RadioButton>(R.id.visibilityRadio).isChecked }
        assertEquals(listOf("Public"), checked.map { it.findViewById<TextView>(R.id.visibilityTitle).text.toString() })

        StartHarness.click(editor, "Confidential")
        val profile = StubServer.store!!.users.values.single().profile
        // The choice may reach the stub after the click returns, so await checks the stored id
        // until it matches.
        assertTrue(profile.toString(), StartHarness.await { storedVisibilityId() == "16001" })
        assertFalse("Something went wrong. Please try again." in StartHarness.texts(editor))
    }

    @Test
    fun theMeTabsPrivateProfileCardShowsOnlyForAProfileNotVisibleAndMakesItPublic() {
        val application = StartHarness.application()
        StartHarness.signIn(application)
        ShadowDialog.getLatestDialog()?.dismiss()
        // Clears what the sign-in started, so started below returns the intents from the menu's
        // clicks.
        shadowOf(application).clearNextStartedActivities()
        val me = MainActivity.createIntent(application, BottomNavigationTab.Me)
        val main = StartHarness.open(me)
        StartHarness.idle(40)
        // For a fresh account the private profile card starts hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.composeView)!!.visibility)

        // Menu -> Manage account -> Visibility to employers: "Not visible".
        StartHarness.click(main, "Menu")
        StartHarness.click(main, "Manage account")
        val manage = StartHarness.open(StartHarness.started(application)!!)
        StartHarness.click(manage, "Visibility to employers")
        val visibility = StartHarness.open(StartHarness.started(application)!!)
        StartHarness.click(visibility, "Not visible")
        // The choice must be stored before the Me tab is reopened, so the card's check below sees
        // the new visibility.
        assertTrue(StartHarness.await { storedVisibilityId() == "16002" })

        val reopened = StartHarness.open(me)
        val card = reopened.findViewById<View>(R.id.composeView)!!
        // The card shows once the reopened screen has loaded the profile that is not visible.
        assertTrue(StartHarness.await { card.visibility == View.VISIBLE })
        StartHarness.click(reopened, "Make my profile public")
        // The card's button stores another visibility id and then hides the card again.
        assertTrue(StartHarness.await { storedVisibilityId() == "16000" })
        assertTrue(StartHarness.await { card.visibility == View.GONE })
    }

    /** The id of the visibility that the stub stores for the one account. */
    private fun storedVisibilityId() =
        StubServer.store!!.users.values.single().profile.obj("visibilityStatus")?.get("visibilityStatusId")?.asString

    /** Signs in as a new user and answers the profile review with yes: the profile screen's intent. */
    private fun profileAfterSignIn(application: Application): Intent {
        // A new user's sign-in shows a profile review dialog. Its positive button, then an idle,
        // starts the profile screen, whose intent is returned unopened.
        StartHarness.signIn(application)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartHarness.idle()
        return shadowOf(application).nextStartedActivity
    }

    private fun addExperience(application: Application, profile: Activity, title: String, company: String) {
        // The add button starts the details form, which the harness opens from the started intent.
        profile.findViewById<Button>(R.id.experienceAddButton).performClick()
        StartHarness.idle()
        val details = StartHarness.open(shadowOf(application).nextStartedActivity)
        type(details, R.id.jobTitleAutocomplete, title)
        type(details, R.id.companyNameAutocomplete, company)
        // Year dropdowns are picked by position in their adapters.
        pick(details, R.id.startYearDropdown, 5)
        pick(details, R.id.endYearDropdown, 2)
        // save checks that the form closes, so a form that rejects the input fails here.
        save(details, R.id.action_submit)
    }

    /** The text field inside the design system's field (or dropdown) [id]. */
    private fun field(screen: Activity, id: Int): AutoCompleteTextView =
        screen.findViewById<View>(id).findViewById(R.id.autoCompleteTextView)

    /** Types [text] into the design system's field [id] (its suggestions are asked for). */
    private fun type(screen: Activity, id: Int, text: String): AutoCompleteTextView {
        // Setting the text is what asks the field for suggestions, and the idle lets them fill the
        // adapter before callers read it.
        val field = field(screen, id)
        field.setText(text)
        StartHarness.idle()
        return field
    }

    /** Picks the item at [position] of the design system's dropdown [id]. */
    private fun pick(screen: Activity, id: Int, position: Int) {
        val field = field(screen, id)
        // The ListView built here only carries the field's adapter, which the listener reads to
        // find the item at position.
        field.onItemClickListener.onItemClick(ListView(screen).apply { adapter = field.adapter }, field, position, 0)
        StartHarness.idle()
    }

    /** Saves the form with the toolbar's [item] and checks that the screen closes. */
    private fun save(screen: Activity, item: Int) {
        // The toolbar's menu runs the item's action, as a tap on that item would.
        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(item, 0)
        StartHarness.idle()
        // A form that stays open fails with its texts as the message, which shows any error the
        // form printed.
        assertTrue(StartHarness.texts(screen).toString(), screen.isFinishing)
    }
}
