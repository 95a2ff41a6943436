/*
 * Decides where the app goes at launch and turns that decision into navigation. Each onResume
 * reads the intent and either starts the deeplink flow from a parcelled
 * MonsterDeeplinkNavigationCommand or passes the notification id, linked action and category to
 * SplashViewModel. The view model answers with SplashCommand values, which dispatchCommand maps to
 * navigator calls; most of these finish the activity. Results from the force-upgrade and
 * navigation launchers feed back through forceUpgradeStatus, onLoggedIn and pendingCommand. The
 * companion builds intents using the same extra keys that are read here.
 */
package com.zenderex.app.presentation.splash

import databinding.ActivitySplashBinding
import androidx.annotation.Keep as Marker
import events.AnalyticsEvent
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import messages.ErrorMapper
import messages.StateBinder
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.data.analytics.amplitude.AmplitudeAnalytics
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.forceupgrade.domain.ForceUpgradeStatus
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.navigation.deeplinks.DeeplinkNavigationFlow
import com.zenderex.app.notifications.domain.LinkedAction
import com.alsatro.utils.base.BaseActivity
import logging.Logger
import com.google.android.gms.common.GoogleApiAvailability
import bottomnavigation.BottomNavigationTab
import event.AppUpdateNeededEvent as DeeplinkCommand
import event.AppUpdateNeededEvent as ForceUpgradeDeeplinkCommand
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@Suppress("TooManyFunctions")
@Marker
class SplashActivity : BaseActivity() {

    /**
     * Returned from getTitleResId.
     */
    private val themeResId = StringRes.themeResId

    /**
     * Injected dependencies are resolved lazily on first access; the synchronized lazy mode makes
     * that first resolution happen once across threads.
     */
    private val viewModel by viewModel<SplashViewModel>()
    private val navigator by inject<AppNavigator2>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val deeplinkFlow by inject<DeeplinkNavigationFlow>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val analytics by inject<AnalyticsTracker>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val amplitudeAnalytics by inject<AmplitudeAnalytics>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private lateinit var binding: ActivitySplashBinding

    /**
     * Stays null until the force-upgrade screen returns RESULT_OK. It is then passed to
     * viewModel.onNavigate on every later notification handling.
     */
    private var forceUpgradeStatus: ForceUpgradeStatus? = null
    /**
     * Set only when a deeplink flow starts. handleNavigationResult reads it so the same command
     * can be resumed after the launched screen returns.
     */
    private var pendingCommand: MonsterDeeplinkNavigationCommand? = null

    /**
     * Launchers are registered as fields because result launchers must be registered before the
     * activity reaches STARTED.
     */
    private val navigationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onNavigationResult,
    )

    /**
     * Passed to navigator.launchForceUpgrade, so that screen's result comes back to
     * onForceUpgradeResult.
     */
    private val forceUpgradeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onForceUpgradeResult,
    )

    override fun getTitleResId(): Int? = themeResId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binding must exist before observeViewModel, because renderState writes into it and a
        // lateinit read before assignment throws.
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_splash)

        observeViewModel()
        handleUtmTags()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replaces the stored intent so the next onResume handles the new extras instead of the
        // old ones.
        setIntent(intent)
        handleUtmTags()
    }

    override fun onPause() {
        super.onPause()

        // Pending navigation is cancelled while the screen is hidden. onResume reruns
        // handleIntent, so navigation is decided again on each resume.
        viewModel.cancelNavigate()
    }

    override fun onResume() {
        super.onResume()

        handleIntent(intent)

        analytics.track(AnalyticsEvent(SplashViewModel.screenName))
    }

    private fun onNavigationResult(result: ActivityResult) {
        handleNavigationResult(result)
    }

    private fun handleNavigationResult(activityResult: ActivityResult) {
        // Captured before onLoggedIn. The deeplink is resumed whatever the result code, but only
        // RESULT_OK counts as a login.
        val commandToResume = pendingCommand
        if (activityResult.resultCode == Activity.RESULT_OK) {
            viewModel.onLoggedIn()
        }

        if (commandToResume != null) {
            deeplinkFlow.resume(commandToResume)
        }
    }

    private fun initMonsterNavigationFlow(command: MonsterDeeplinkNavigationCommand) {
        // Runs in lifecycleScope, so it is cancelled if the activity is destroyed. pendingCommand
        // is assigned only after fetchUserData returns.
        lifecycleScope.launch {
            viewModel.fetchUserData()
            pendingCommand = command
            deeplinkFlow.start(command)
        }
    }

    private fun handleDeeplinkCommand(command: DeeplinkCommand?) {
        // Only a force-upgrade navigation result is acted on; null values are ignored.
        if (command is ForceUpgradeDeeplinkCommand) {
            showForceUpgrade(command.status)
        }
    }

    private fun handleNotificationIntent() {
        // Written by createNotificationIntent, and null when that extra is absent, as with
        // createSavedJobsIntent.
        val notificationId = intent.getStringExtra("notificationId")
        val linkedAction = getLinkedAction(intent)
        val pushNotificationCategory = getCategory(intent)
        viewModel.onNavigate(
            forceUpgradeStatus,
            linkedAction,
            notificationId,
            pushNotificationCategory,
        )
    }

    private fun navigateToMain() {
        // Opens the Jobs tab, then finishes so Back does not return to the splash screen.
        navigator.showBottomNavigationTab(this, false, BottomNavigationTab.Jobs())
        finish()
    }

    private fun handleUtmTags() {
        // The safe cast means a Parcelable of another type is treated as absent, and nothing is
        // tracked.
        val utmTags = intent.getParcelableExtra<Parcelable>("utm_tags") as? UtmTags
        utmTags?.let { amplitudeAnalytics.trackUtmTags(it) }
    }

    private fun navigateToOnboarding() {
        navigator.startOnboarding(this)
        finish()
    }

    private fun navigateToNotification(notificationId: String, clearBackStack: Boolean) {
        navigator.openRecommendedJobsNotification(this, notificationId, false)
        finish()
    }

    private fun navigateToWelcome(clearBackStack: Boolean) {
        navigator.openWelcome(this)
    }

    private fun showForceUpgrade(updateStatus: ForceUpgradeStatus) {
        navigator.launchForceUpgrade(this, forceUpgradeLauncher, updateStatus)
    }

    private fun exitApp() {
        // finishAffinity closes the activities below this one in the task; finish closes this one.
        finishAffinity()
        finish()
    }

    private fun navigateToLinkedAction(
        linkedAction: LinkedAction,
        notificationId: String,
    ) {
        navigator.openLinkedAction(this, linkedAction, notificationId)
        finish()
    }

    private fun onErrorDialogDismissed(
        command: PlayServicesCommand,
        dialogInterface: DialogInterface,
    ) {
        // Dismissing the error dialog, by any means, counts as a Play Services failure.
        command.onFailure.invoke()
    }

    private fun dispatchCommand(command: SplashCommand) {
        // Each SplashCommand type maps to one action. Close, notification, linked action,
        // onboarding and main all end with finish(); welcome leaves this activity open.
        when (command) {
            is CloseCommand -> finish()
            is PlayServicesCommand -> checkPlayServices(command)
            is ForceUpgradeCommand -> showForceUpgrade(command.status)
            is LinkedActionCommand -> navigateToLinkedAction(command.linkedAction, command.notificationId)
            is NotificationCommand -> navigateToNotification(command.notificationId, command.clearBackStack)
            is OnboardingCommand -> navigateToOnboarding()
            is MainCommand -> navigateToMain()
            is ExitCommand -> exitApp()
            is WelcomeCommand -> navigateToWelcome(command.clearBackStack)
        }
    }

    private fun handleIntent(intent: Intent?) {
        // A parcelled deeplink command takes precedence. The notification path runs only when
        // "monster_nav_command" is missing or cannot be read.
        val command = intent?.getNavigationCommand()
        if (command != null) {
            initMonsterNavigationFlow(command)
        } else {
            handleNotificationIntent()
        }
    }

    private fun onForceUpgradeResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Any other result code leaves the previous status, possibly null, for the next
            // onNavigate call.
            forceUpgradeStatus = ForceUpgradeStatus.UpToDate
        }
    }

    private fun observeViewModel() {
        // Observed with this activity as lifecycle owner, so callbacks arrive only while it is at
        // least started.
        viewModel.commands.observe(this, ::onCommandChanged)
        viewModel.loadingState.observe(this, ::renderState)
        deeplinkFlow.navigationResult.observe(this) {
            handleDeeplinkCommand(it)
        }
    }

    private fun onCommandChanged(command: SplashCommand?) {
        if (command != null) {
            dispatchCommand(command)
        }
    }

    private fun renderState(state: ErrorMapper?) {
        // Null states are skipped, leaving the last bound state on screen.
        if (state != null) StateBinder.bind(state, binding)
    }

    private fun checkPlayServices(command: PlayServicesCommand) {
        val googleApi = GoogleApiAvailability.getInstance()
        val availabilityResultCode = googleApi.isGooglePlayServicesAvailable(this)
        // 0: Play Services are available
        if (availabilityResultCode == 0) {
            command.onSuccess.invoke()
        } else {
            // Resolvable errors show Google's dialog, and failure is reported when it is
            // dismissed. Unresolvable errors report failure at once.
            if (googleApi.isUserResolvableError(availabilityResultCode)) {
                showPlayServicesError(
                    googleApi,
                    availabilityResultCode,
                    command,
                )
            } else {
                command.onFailure.invoke()
            }
        }
    }

    /**
     * If getErrorDialog returns null, run is skipped and neither onSuccess nor onFailure is
     * invoked.
     */
    @Suppress("DEPRECATION")
    private fun showPlayServicesError(
        googleApi: GoogleApiAvailability,
        availabilityResultCode: Int,
        command: PlayServicesCommand,
    ) = googleApi.getErrorDialog(this, availabilityResultCode, REQUEST_CODE)?.run {
        setOnDismissListener {
            onErrorDialogDismissed(command, it)
        }
        show()
    }

    private fun getLinkedAction(intent: Intent): LinkedAction {
        // The intent's data URI wins over the "deep-link" extra. If both are absent, fromUri
        // receives null.
        val path = intent.data?.toString() ?: intent.extras?.getString("deep-link")
        return LinkedAction.fromUri(path)
    }


    private fun Intent.getNavigationCommand(): MonsterDeeplinkNavigationCommand? {
        try {
            // Sets the class loader so the parcelled command class can be unmarshalled. A
            // SecurityException is logged and reading continues.
            extras?.classLoader = MonsterDeeplinkNavigationCommand::class.java.classLoader
        } catch (securityException: SecurityException) {
            Logger.error(
                "SplashActivity failed to set class loader for the bundle",
                securityException,
            )
        }

        // API 33 (TIRAMISU) added the typed getParcelable overload; older versions use the untyped
        // call and its inferred return type.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            extras?.getParcelable("monster_nav_command")
        } else {
            extras?.getParcelable(
                "monster_nav_command",
                MonsterDeeplinkNavigationCommand::class.java,
            )
        }
    }

    private fun getCategory(intent: Intent) = intent.extras?.getString("category")

    companion object {
        private const val REQUEST_CODE = 9000

        // Builds the deeplink launch intent. The command's UTM tags are also stored under
        // "utm_tags" so handleUtmTags can track them without unpacking the command.
        fun createIntent(context: Context, deeplinkCommand: MonsterDeeplinkNavigationCommand): Intent {
            return Intent(
                context,
                SplashActivity::class.java,
            ).apply {
                putExtra("monster_nav_command", deeplinkCommand)
                putExtra("utm_tags", deeplinkCommand.utmTags)
            }
        }

        fun createNotificationIntent(
            context: Context,
            notificationId: String,
            pushNotificationCategory: String,
        ): Intent {
            return Intent(
                context,
                SplashActivity::class.java,
            ).apply {
                // getLinkedAction reads this fixed URI before any "deep-link" extra. If
                // notificationId is empty, no id, category or UTM extras are added.
                data = Uri.parse("monster://jobRecommendations")
                if (notificationId.isNotEmpty()) {
                    putExtra("notificationId", notificationId)
                    putExtra("category", pushNotificationCategory)
                    putExtra("utm_tags", UtmTags.RecommendedJobsNotificationTags)
                }
            }
        }

        fun createSavedJobsIntent(
            context: Context,
            pushNotificationCategory: String,
        ): Intent {
            return Intent(
                context,
                SplashActivity::class.java,
            ).apply {
                // No notificationId extra is added, so handleNotificationIntent passes a null id
                // with this category and the saved-jobs link.
                data = Uri.parse("monster://savedJobs")
                putExtra("category", pushNotificationCategory)
                putExtra("utm_tags", UtmTags.SavedJobsNotificationTags)
            }
        }
    }
}
