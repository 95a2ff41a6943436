/*
 * Hosts a Compose navigation graph that starts on a loader screen for the URL passed in the
 * launching intent, then swaps the loader for an article or collection screen. The destination
 * classes call back into the activity: navigateToContent replaces the loader with resolved
 * content, and navigateToLink sends a tapped link to another in-graph screen, to job details or
 * search, through a login flow for guests, or to a browser. Login outcomes return through two
 * activity result launchers that lead to the Jobs tab on success. contentUrl is read lazily from
 * the extra that createIntent sets.
 */
package com.zenderex.app.presentation.careeradvice

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.domain.careeradvice.CareerAdviceContentType
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.gatedcontent.presentation.CareerAdviceInput
import com.zenderex.app.gatedcontent.presentation.ContractInput
import com.zenderex.app.gatedcontent.presentation.GatedContentActivityResultContract
import com.zenderex.app.gatedcontent.presentation.NoneInput
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.navigation.deeplinks.DeeplinkResolver as DeeplinkNavigator
import deeplinks.DeeplinkUriParser
import bottomnavigation.BottomNavigationTab as MainDestination
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.koin.android.ext.android.inject
import theme.AppTheme

class CareerAdviceActivity : BaseActivity() {

    private val navigator: AppNavigator2 by inject()
    private val userRepository: AppModeInteractor by inject()
    private val linkParser: CareerAdviceLinkParser by inject()
    private val deeplinkNavigator: DeeplinkNavigator by inject()
    private val deeplinkResolver: DeeplinkUriParser by inject()
    /**
     * Read once, on first access from the loader destination, and kept for the life of the
     * activity instance.
     */
    internal val contentUrl: String by lazy { readExtraUrl() }

    private var pendingId: Int? = null

    /**
     * Launchers are created as property initializers so registration happens during construction,
     * before the activity is started, as the Activity Result API requires; launching one
     * registered later would throw.
     */
    private val loginLauncher =
        registerForActivityResult(GatedContentActivityResultContract()) { result ->
            handleLoginResult(result)
        }

    /**
     * Separate from loginLauncher only so that a successful login here opens Jobs(false) rather
     * than Jobs().
     */
    private val searchLoginLauncher =
        registerForActivityResult(GatedContentActivityResultContract()) { result ->
            handleSearchLoginResult(result)
        }

    override fun getTitleResId(): Int? = pendingId

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val navController = rememberNavController()
                // The loader is the start destination, so every visit begins there and the content
                // screens are reached only through navigateToContent.
                NavHost(
                    navController = navController,
                    startDestination = CareerAdviceRoute.LoaderScreen,
                ) {
                    composable<CareerAdviceRoute.LoaderScreen> { navBackStackEntry ->
                        CareerAdviceLoaderDestination(
                            activity = this@CareerAdviceActivity,
                            controller = navController,
                        ).Content(navBackStackEntry)
                    }
                    // The route carries a CareerAdviceContentType.Article object rather than a
                    // primitive, so type-safe navigation needs this NavType to put it into and
                    // read it back from the route.
                    composable<CareerAdviceRoute.ArticleScreen>(
                        typeMap = mapOf(
                            typeOf<CareerAdviceContentType.Article>() to CareerAdviceNavTypes.articleNavType(),
                        ),
                    ) { navBackStackEntry ->
                        CareerAdviceArticleDestination(
                            activity = this@CareerAdviceActivity,
                            controller = navController,
                        ).Content(navBackStackEntry)
                    }
                    // Keyed on the sealed parent Collection, so both Category and Topic routes are
                    // serialized with the same collectionNavType.
                    composable<CareerAdviceRoute.CollectionScreen>(
                        typeMap = mapOf(
                            typeOf<CareerAdviceContentType.Collection>() to CareerAdviceNavTypes.collectionNavType(),
                        ),
                    ) { navBackStackEntry ->
                        CareerAdviceCollectionDestination(
                            activity = this@CareerAdviceActivity,
                            controller = navController,
                        ).Content(navBackStackEntry)
                    }
                }
            }
        }
    }

    // Career advice links stay in the app, supported deeplinks are routed, everything else opens in a browser.
    internal fun navigateToLink(
        navController: NavController,
        link: String,
    ) {
        // A non-null result means the link points at career advice content and is shown inside
        // this graph, not handed to the deeplink parser.
        val adviceContent = linkParser.parse(link = link)
        if (adviceContent != null) {
            navigateToContent(navController = navController, contentType = adviceContent)
            return
        }

        // isValid is checked before parse, and links it rejects go straight to the browser.
        if (deeplinkResolver.isValid(uri = link)) {
            val command = deeplinkResolver.parse(uri = link)
            // Only these four command types are handled in the app; any other valid deeplink is
            // treated like an unknown link and opened in the browser, so the else branch of
            // navigateToDeeplink is not reached from here.
            if (
                command is MonsterDeeplinkNavigationCommand.JobDetailsNavigationCommand ||
                command is MonsterDeeplinkNavigationCommand.LoginRequiredCommand ||
                command is MonsterDeeplinkNavigationCommand.SearchNavigationCommand ||
                command is MonsterDeeplinkNavigationCommand.LoginRequiredSearchCommand
            ) {
                navigateToDeeplink(deeplink = command)
            } else {
                openInBrowser(link = link)
            }
        } else {
            openInBrowser(link = link)
        }
    }

    private fun handleSearchLoginResult(result: ContractInput) {
        // Only a NoneInput with RESULT_OK counts as a finished login; a cancelled login or any
        // other ContractInput leaves the user on the current screen.
        if (result is NoneInput && result.resultCode == Activity.RESULT_OK) {
            navigator.showBottomNavigationTab(
                context = this,
                clearTask = false,
                tab = MainDestination.Jobs(false),
            )
        }
    }

    /**
     * Ends at the same Jobs() tab that a signed-in user reaches directly from navigateToDeeplink,
     * so guests and signed-in users land in the same place.
     */
    private fun handleLoginResult(result: ContractInput) {
        if (result is NoneInput && result.resultCode == Activity.RESULT_OK) {
            navigator.showBottomNavigationTab(
                context = this,
                clearTask = false,
                tab = MainDestination.Jobs(),
            )
        }
    }

    internal fun navigateToContent(
        navController: NavController,
        contentType: CareerAdviceContentType,
    ) {
        // All three branches pop up to the graph's start destination inclusively, so when called
        // from the loader the loader entry is removed and back does not return to the spinner.
        // Category and Topic share CollectionScreen and differ only in the payload.
        when (contentType) {
            is CareerAdviceContentType.Article -> {
                navController.navigate(CareerAdviceRoute.ArticleScreen(contentType)) {
                    popUpTo(navController.graph.findStartDestination().id) {
                        inclusive = true
                    }
                }
            }

            is CareerAdviceContentType.Collection.Category -> {
                navController.navigate(CareerAdviceRoute.CollectionScreen(contentType)) {
                    popUpTo(navController.graph.findStartDestination().id) {
                        inclusive = true
                    }
                }
            }

            is CareerAdviceContentType.Collection.Topic -> {
                navController.navigate(CareerAdviceRoute.CollectionScreen(contentType)) {
                    popUpTo(navController.graph.findStartDestination().id) {
                        inclusive = true
                    }
                }
            }
        }
    }

    private fun navigateToDeeplink(deeplink: MonsterDeeplinkNavigationCommand) {
        when (deeplink) {
            is MonsterDeeplinkNavigationCommand.JobDetailsNavigationCommand -> {
                deeplinkNavigator.openJobDetails(deeplinkCommand = deeplink)
            }

            is MonsterDeeplinkNavigationCommand.LoginRequiredCommand -> {
                // The guest check runs inside lifecycleScope, so it is cancelled if the activity
                // is destroyed first. Guests go through the gated login via loginLauncher, whose
                // result handleLoginResult turns into the Jobs tab; signed-in users go to that tab
                // right away.
                lifecycleScope.launch {
                    if (userRepository.isGuestMode()) {
                        loginLauncher.launch(CareerAdviceInput)
                    } else {
                        navigator.showBottomNavigationTab(
                            context = this@CareerAdviceActivity,
                            clearTask = false,
                            tab = MainDestination.Jobs(),
                        )
                    }
                }
            }

            is MonsterDeeplinkNavigationCommand.SearchNavigationCommand -> {
                deeplinkNavigator.openSearch(deeplinkCommand = deeplink)
            }

            is MonsterDeeplinkNavigationCommand.LoginRequiredSearchCommand -> {
                // Same flow as LoginRequiredCommand, but it uses searchLoginLauncher and
                // Jobs(false).
                lifecycleScope.launch {
                    if (userRepository.isGuestMode()) {
                        searchLoginLauncher.launch(CareerAdviceInput)
                    } else {
                        navigator.showBottomNavigationTab(
                            context = this@CareerAdviceActivity,
                            clearTask = false,
                            tab = MainDestination.Jobs(false),
                        )
                    }
                }
            }

            else -> Unit
        }
    }

    private fun openInBrowser(link: String) {
        val uri = link.toUri()

        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // Browser.EXTRA_APPLICATION_ID with this package name asks the browser to reuse one
            // window for all links opened from this app.
            putExtra(Browser.EXTRA_APPLICATION_ID, packageName)
        }
        // When no activity can handle the link, the error is logged and the user stays on the
        // current screen.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error("Actvity was not found for the link: '$link'", e)
        }
    }

    // Prefers the YouTube app and falls back to the plain URL when no app handles it.
    internal fun openYouTubeVideo(youtubeUrl: String) {
        val videoId = youtubeUrl.toHttpUrlOrNull()?.queryParameter("v")
        val youTubeIntent = videoId?.let {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("vnd.youtube:$it"),
            )
        }
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl))
        try {
            startActivity(youTubeIntent ?: browserIntent)
        } catch (_: ActivityNotFoundException) {
            startActivity(browserIntent)
        }
    }

    // Links without a scheme are opened as https.
    private fun String.toUri(): Uri {
        val uri = Uri.parse(this)
        if (TextUtils.isEmpty(uri.scheme)) {
            return uri.buildUpon().scheme("https").build()
        }
        return uri
    }

    /**
     * orEmpty yields an empty string when the intent was not built with createIntent or has no URL
     * extra.
     */
    private fun readExtraUrl(): String = intent.getStringExtra(EXTRA_URL).orEmpty()

    companion object {

        private const val EXTRA_URL = "extra-url"

        // The only place in this code that sets EXTRA_URL, which readExtraUrl reads back.
        fun createIntent(context: Context, url: String): Intent =
            Intent(context, CareerAdviceActivity::class.java).putExtra(EXTRA_URL, url)
    }
}
