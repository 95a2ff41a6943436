package start

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.datastore.preferences.core.edit
import com.zenderex.app.data.auth.dataStore
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.firebase.FirebaseApp
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.presentation.search.JobSearchActivity
import com.zenderex.app.presentation.search.JobSearchLocationType
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import net.openid.appauth.AuthorizationManagementActivity
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import stubserver.UserData
import stubserver.json
import stubserver.obj

/**
 * Starts the app as a device would: the app's environment setting is stored first (as the debug
 * drawer stores it, so the app talks to the stub server of the development environment), then
 * the application is created and the launcher intent that the app's manifest declares is sent;
 * each screen that a screen starts is opened in turn.
 *
 * Tests that use it run with `@LazyApplication(LazyLoad.ON)`, so that the application is created
 * only once the setting is stored.
 */
object StartHarness {

    private const val PACKAGE = "com.lorsalin.jobr"

    /** The preferences file and key that the app's environment setting is read from. */
    private const val PREFERENCES = "jobr"
    private const val ENVIRONMENT_KEY = "apiEnvironment"
    private const val DEVELOPMENT = "dev"

    /**
     * Stores the development environment in the app's preferences, before the app is created:
     * Robolectric keeps the app's data in `<package>-dataDir` under its temporary directory.
     */
    fun storeDevelopmentEnvironment() {
        val dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("$PACKAGE-dataDir").toFile()
        val preferences = File(dataDir, "shared_prefs").apply { mkdirs() }
        File(preferences, "$PREFERENCES.xml").writeText(
            """
            |<?xml version='1.0' encoding='utf-8' standalone='yes' ?>
            |<map>
            |    <string name="$ENVIRONMENT_KEY">$DEVELOPMENT</string>
            |</map>
            |""".trimMargin()
        )
    }

    /** The stub's user sam@example.com, whose profile holds the names every apply asks for; a test adds the rest. */
    internal fun namedApplicant(): UserData {
        val store = StubServer.store!!
        return store.users.getValue(store.account("sam@example.com").userId).apply {
            profile.obj("user")!!.apply { addProperty("firstName", "Sam"); addProperty("lastName", "Rivera") }
        }
    }

    /** A resume for the applicant's profile (`resumeDocument`). */
    fun resumeDocument() = json("resumeDocumentId" to "r-1", "corrupted" to false, "name" to "sam-rivera.pdf", "createdDate" to "2026-01-05T10:00:00Z")

    /** An answer to each of the four diversity questions, for the applicant's profile (`demographics`). */
    fun diversityAnswers() = json(*listOf("disability", "veteranStatus", "gender", "ethnicity").map { it to json("${it}Id" to "1") }.toTypedArray())

    /** Creates the application (the app's own, from the manifest) and checks the stored setting. */
    fun application(): Application {
        val application = RuntimeEnvironment.getApplication()
        // A device creates the manifest's content providers as the process starts; Robolectric
        // does not, so Firebase's init provider is created here, as the device would.
        if (FirebaseApp.getApps(application).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "$PACKAGE.firebaseinitprovider")
        }
        // A fresh install has nobody signed in. The sign-in store is a DataStore, which is kept once
        // per process: an earlier test of the same run may have signed in, so it is emptied.
        runBlocking { application.dataStore.edit { it.clear() } }
        val stored = application.getSharedPreferences(PREFERENCES, 0).getString(ENVIRONMENT_KEY, null)
        check(stored == DEVELOPMENT) { "the app does not read the stored environment setting (found $stored)" }
        return application
    }

    /** The launcher intent of the app's manifest. */
    fun launcherIntent(application: Application): Intent =
        checkNotNull(application.packageManager.getLaunchIntentForPackage(application.packageName)) {
            "the manifest declares no launcher activity"
        }

    /**
     * Opens the activity of [intent] and, in turn, each activity that the open one starts (at
     * most [maxScreens], each waited for); returns the activities in the order they opened.
     */
    fun openScreens(application: Application, intent: Intent, maxScreens: Int = 6): List<Activity> {
        val opened = mutableListOf<Activity>()
        var next: Intent? = intent
        while (next != null && opened.size < maxScreens) {
            opened += open(next)
            next = if (opened.size < maxScreens) started(application) else null
        }
        return opened
    }

    /**
     * Signs in from the welcome screen against the stub server's sign-in: AppAuth's management
     * screen sends the authorization to the stub, whose redirect comes back to AppAuth's receiver,
     * which hands the response back to the management screen and so to the sign-in screen.
     * Returns the sign-in screen.
     */
    fun signIn(application: Application): Activity {
        val welcome = openScreens(application, launcherIntent(application), maxScreens = 2).last()
        click(welcome, "Sign in")
        return finishSignIn(application, open(checkNotNull(started(application)) { "the welcome screen started nothing" }))
    }

    /**
     * Signs in on the sign-in screen [web] that a screen opened, through AppAuth's screens and the
     * stub server's sign-in, as [signIn] does; returns the sign-in screen.
     */
    fun finishSignIn(application: Application, web: Activity): Activity {
        // Robolectric keeps the screens started newest first: the wait is for the sign-in's own AppAuth screen.
        await { shadowOf(web).peekNextStartedActivityForResult()?.intent?.component?.className == AuthorizationManagementActivity::class.java.name }
        val authorization = shadowOf(web).nextStartedActivityForResult.intent
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, authorization).setup()
        open(checkNotNull(started(application)) { "AppAuth sent no authorization" })
        management.pause().newIntent(started(application)).resume()
        val result = shadowOf(management.get())
        // AppAuth's screens that the sign-in started are still queued: they are taken off, and the
        // screen queued before the sign-in (if any) is kept, so that the wait below ends on what the sign-in opens.
        val appAuth = AuthorizationManagementActivity::class.java.`package`!!.name + "."
        while (shadowOf(application).peekNextStartedActivity()?.component?.className?.startsWith(appAuth) == true) shadowOf(application).nextStartedActivity
        val queued = shadowOf(application).peekNextStartedActivity()
        val dialogs = ShadowDialog.getShownDialogs().size
        shadowOf(web).receiveResult(authorization, result.resultCode, result.resultIntent)
        // The sign-in ends when its screen opens the next one, asks (a dialog) or closes.
        await { web.isFinishing || shadowOf(application).peekNextStartedActivity().let { it != null && it !== queued } || ShadowDialog.getShownDialogs().size > dialogs }
        idle()
        return web
    }

    /**
     * Opens the job search and has the app's navigator open the results of [query] in the United
     * States, as a search from it does; returns the results screen.
     */
    fun searchResults(application: Application, query: String): Activity {
        val search = open(JobSearchActivity.createIntent(application, null))
        get<AppNavigator2>(AppNavigator2::class.java)
            .openSearchResults(search, query, null, SearchLocation("United States", "US", null, null), JobSearchLocationType.UserInput)
        return open(checkNotNull(started(application)) { "the navigator opened no results" })
    }

    fun open(intent: Intent): Activity {
        val name = checkNotNull(intent.component) { "no component in $intent" }.className
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    /**
     * The screen that the app has started next, waited for (20 seconds at most, the device's clock
     * going on as the main thread runs); null if none was started.
     */
    fun started(application: Application): Intent? {
        await { shadowOf(application).peekNextStartedActivity() != null }
        return shadowOf(application).nextStartedActivity
    }

    /** Runs the main thread, the device's clock going on, until [done] holds (20 seconds at most); tells whether it did. */
    fun await(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        return true
    }

    /** Waits until the screen of [activity] shows [text] (as [await] does); returns the texts that it shows. */
    fun awaitText(activity: Activity, text: String): List<String> {
        await { text in texts(activity) }
        return texts(activity)
    }

    /**
     * Runs what the main thread has left queued (five seconds of the device's clock at most); each
     * tear-down calls it before stopKoin(). Compose's main dispatcher is one per JVM: an update left
     * queued at a test's end, which Robolectric drops, keeps it from posting in the later tests.
     */
    fun drain() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(50) { if (looper.nextScheduledTaskTime == Duration.ZERO) return else looper.idleFor(Duration.ofMillis(100)) }
    }

    /** Runs what the main thread has queued, for a while, so that loads from the server land. */
    fun idle(rounds: Int = 20) {
        repeat(rounds) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
    }

    /**
     * Clicks what shows [text] on the screen of [activity] (once it shows), as a tap would: a view
     * (or its nearest clickable parent), or a Compose node (or its nearest clickable ancestor), the
     * one drawn on top, in the topmost of the screen's windows (its dialogs and sheets included).
     */
    fun click(activity: Activity, text: String) = click({ windows(activity) }, text, activity.javaClass.simpleName)

    /** Clicks what shows [text] in the window of [dialog] (a dialog opens a window of its own). */
    fun click(dialog: Dialog, text: String) = click({ listOf(dialog.window!!.decorView) }, text, "the dialog")

    private fun click(roots: () -> List<View>, text: String, name: String) {
        check(await { roots().asReversed().any { layOut(it); click(it, text) } }) { "nothing shows '$text' on $name" }
        idle()
    }

    /** The windows of [activity]: its own, then the dialogs and sheets that it opened, in the order they opened. */
    private fun windows(activity: Activity): List<View> {
        fun owner(context: Context): Context = if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context
        val decor = activity.window.decorView
        return listOf(decor) + WindowManagerGlobal.getInstance().windowViews.filter { it !== decor && owner(it.context) === activity }
    }

    /**
     * Lays the screen out again, as a device's next frame would: Robolectric leaves a Compose
     * screen unmeasured after some recompositions (a list that replaces a loading state).
     */
    private fun layOut(decor: View) {
        fun force(view: View) {
            view.forceLayout()
            if (view is ViewGroup) for (i in 0 until view.childCount) force(view.getChildAt(i))
        }
        force(decor)
        decor.measure(
            View.MeasureSpec.makeMeasureSpec(decor.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(decor.height, View.MeasureSpec.EXACTLY),
        )
        decor.layout(decor.left, decor.top, decor.right, decor.bottom)
    }

    private fun click(view: View, text: String): Boolean {
        if (view.visibility != View.VISIBLE) return false
        if (view is TextView && view.text?.toString() == text) {
            var target: View? = view
            while (target != null && !target.isClickable) target = target.parent as? View
            return (target ?: view).performClick()
        }
        if (view is ViewRootForTest && click(view.semanticsOwner.unmergedRootSemanticsNode, text)) return true
        if (view is ViewGroup) for (i in 0 until view.childCount) if (click(view.getChildAt(i), text)) return true
        return false
    }

    private fun click(node: SemanticsNode, text: String): Boolean {
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) {
            var target: SemanticsNode? = node
            while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
            return target?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: false
        }
        // A tap hits what is drawn on top: the last drawn of the nodes that show the text.
        return node.children.asReversed().any { click(it, text) }
    }

    /** The texts the screen of [activity] shows (its dialogs and sheets too): its text views and its Compose content. */
    fun texts(activity: Activity): List<String> = windows(activity).flatMap { texts(it) }

    /** The texts the window of [dialog] shows. */
    fun texts(dialog: Dialog): List<String> = texts(dialog.window!!.decorView)

    /** What the Compose content of [activity] tells a screen reader of its icons and images. */
    fun descriptions(activity: Activity): List<String> {
        layOut(activity.window.decorView)
        fun ofNode(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap(::ofNode)
        fun ofView(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is ViewRootForTest -> ofNode(view.semanticsOwner.unmergedRootSemanticsNode)
            view is ViewGroup -> (0 until view.childCount).flatMap { ofView(view.getChildAt(it)) }
            else -> emptyList()
        }
        return ofView(activity.window.decorView)
    }

    private fun texts(root: View): List<String> {
        layOut(root)
        val texts = mutableListOf<String>()
        collect(root, texts)
        return texts
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, texts)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    private fun collect(node: SemanticsNode, texts: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.isNotBlank()) texts += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.isNotBlank()) texts += it.text }
        node.children.forEach { collect(it, texts) }
    }

    /**
     * Sends [link] to the app as a device does when a link of the app's site is opened: a VIEW
     * intent, which the manifest's deep-link filter gives to the deep-link dispatcher; the
     * dispatcher hands the link's command to the splash screen, whose steps end by opening the
     * link's screen. Returns that screen.
     */
    fun openLink(application: Application, link: String): Activity {
        val view = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = checkNotNull(application.packageManager.resolveActivity(view, 0)) { "no screen of the app takes $link" }
        open(view.setClassName(application, target.activityInfo.name))
        open(checkNotNull(started(application)) { "the dispatcher opened nothing for $link" })
        return open(checkNotNull(started(application)) { "the splash screen opened nothing for $link" })
    }

    /**
     * Types [text] into the Compose text field labelled [label] on the screen of [activity], as the
     * keyboard would: the field's own text change is run.
     */
    fun type(activity: Activity, label: String, text: String) {
        var field: SemanticsNode? = null
        await { windows(activity).asReversed().any { layOut(it); field = textField(it, label); field != null } }
        checkNotNull(field) { "no field '$label' on ${activity.javaClass.simpleName}" }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    private fun textField(view: View, label: String): SemanticsNode? {
        if (view is ViewRootForTest) textField(view.semanticsOwner.unmergedRootSemanticsNode, label)?.let { return it }
        if (view is ViewGroup) for (i in 0 until view.childCount) textField(view.getChildAt(i), label)?.let { return it }
        return null
    }

    /** The text field (a node that takes text) whose label [label] is drawn inside it. */
    private fun textField(node: SemanticsNode, label: String): SemanticsNode? {
        if (node.config.getOrNull(SemanticsActions.SetText) != null && shows(node, label)) return node
        return node.children.firstNotNullOfOrNull { textField(it, label) }
    }

    private fun shows(node: SemanticsNode, text: String): Boolean =
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || node.children.any { shows(it, text) }
}
