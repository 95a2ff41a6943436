/*
 * Runs the web sign-in and sign-up screen and turns view-model states into navigation, dialogs or
 * a OneIAM authorization. The Launcher factories put an auth mode, a signup flow and an optional
 * gated flag into the intent. onCreate builds the view model from the mode and flow, observes its
 * states, and then reads the navigation flags. dispatchCommand maps each emitted state to exactly
 * one action. Results from the profile editor and from OneIAM return through onActivityResult.
 * Most navigation paths end with RESULT_OK, while the retry dialog finishes without setting a
 * result.
 */
package com.zenderex.app.presentation.webauthentication

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.alsatro.utils.base.BaseActivity
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.presentation.webauthentication.oneiam.Command
import databinding.ActivityWebAuthenticationBinding as WebAuthenticationBinding
import messages.show
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import events.AnalyticsEvent
import dialogs.DialogHelper

class WebAuthenticationActivity : BaseActivity() {

    /**
     * Read lazily from intent extras, and forced on first access to viewModel, whose parameters
     * need both this and signupFlow; a missing or mistyped extra throws IllegalArgumentException
     * there.
     */
    private val authMode: WebAuth0Mode by lazy { readAuthMode() }
    private val signupFlow: SignupFlow by lazy { readSignupFlow() }
    /**
     * These stay false until readNavigationFlags runs near the end of onCreate, and stay false if
     * the extra is absent.
     */
    private var monsterNavFlow = false
    private var gatedContentNavigationFlow = false

    private val navigator: AppNavigator by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val oneIAM: Command by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val viewModel: WebAuthenticationViewModel by viewModel {
        parametersOf(authMode, signupFlow)
    }

    private val analytics: AnalyticsTracker by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private lateinit var binding: WebAuthenticationBinding

    override fun getTitleResId(): Int? = null

    companion object Launcher {
        // Request code used when opening the profile editor
        private const val EDIT_PROFILE_REQUEST_CODE = 27

        // Request code of the OneIAM authorization result
        private const val ONE_IAM_AUTH_REQUEST_CODE = 1001

        private const val AUTH_MODE_KEY = "auth_mode_key"
        private const val SIGNUP_FLOW_KEY = "signup_flow_key"
        private const val MONSTER_NAVIGATION_FLOW_KEY = "monster_nav_flow"
        private const val GATED_CONTENT_NAVIGATION_FLOW_KEY = "gated_content_navigation_flow"

        fun createSignInIntent(context: Context): Intent =
            buildIntent(context, WebAuth0Mode.SIGN_IN)

        /**
         * The gated flag later makes navigateToMain and navigateToOnboarding pass forceShow =
         * true, and makes navigateToHome refresh the user state.
         */
        fun createGatedSignInIntent(context: Context, signupFlow: SignupFlow): Intent =
            buildIntent(context, WebAuth0Mode.SIGN_IN, signupFlow).apply {
                putExtra(GATED_CONTENT_NAVIGATION_FLOW_KEY, true)
            }

        fun createSignUpIntent(context: Context): Intent =
            buildIntent(context, WebAuth0Mode.SIGN_UP)

        fun createGatedSignUpIntent(context: Context, signupFlow: SignupFlow): Intent =
            buildIntent(context, WebAuth0Mode.SIGN_UP, signupFlow).apply {
                putExtra(GATED_CONTENT_NAVIGATION_FLOW_KEY, true)
            }

        /**
         * The defaults mean plain sign-in and sign-up intents still carry SignupFlow.Onboarding,
         * so readSignupFlow never fails for intents built here.
         */
        private fun buildIntent(
            context: Context,
            mode: WebAuth0Mode = WebAuth0Mode.SIGN_IN,
            signupFlow: SignupFlow = SignupFlow.Onboarding,
        ): Intent = Intent(context, WebAuthenticationActivity::class.java).apply {
            putExtra(AUTH_MODE_KEY, mode)
            putExtra(SIGNUP_FLOW_KEY, signupFlow)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(
            this,
            LayoutIds.activity_web_authentication,
        )
        // The first access to viewModel here triggers the lazy authMode and signupFlow reads.
        bindViewModel(binding, viewModel)

        viewModel.onCreated()

        // Flags are read after the observers are registered, which still works because LiveData
        // delivers states only once the activity is started, after onCreate returns.
        readNavigationFlags()

        analytics.track(AnalyticsEvent(WebAuthenticationViewModel.screenName))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result from the profile editor, including a cancel, restarts authentication in the
        // view model.
        if (requestCode == EDIT_PROFILE_REQUEST_CODE) {
            viewModel.onAuthenticationStarted()
        }

        // Handle OneIAM auth result
        if (requestCode == ONE_IAM_AUTH_REQUEST_CODE && data != null) {
            // On cancel the activity is asked to finish, but handleResult is still launched with
            // the returned data.
            if (resultCode == RESULT_CANCELED) {
                finish()
            }
            lifecycleScope.launch {
                oneIAM.handleResult(data)
            }
        }
    }

    /**
     * Each state type triggers one action; a null state only logs a warning.
     */
    private fun dispatchCommand(command: DiversityCommand?) {
        when (command) {
            is OnboardingState -> navigator.startEditProfileForResult(
                activity = this,
                requestCode = EDIT_PROFILE_REQUEST_CODE,
                requiredProfileData = command.completionState,
            )

            is ProfileReviewState -> navigateToMain()
            is AuthenticatedState -> navigateToOnboarding()
            is ErrorState -> showRetryDialog()
            is ConfirmDialogState -> showConfirmationDialog(command)
            is LoadingState -> navigateToHome()
            is WebAuthenticationState -> authorizeWithOneIAM(command)
            null -> Logger.w("Received null command", NullCommandException())
        }
    }

    private fun bindViewModel(
        binding: WebAuthenticationBinding,
        viewModel: WebAuthenticationViewModel,
    ) {
        // Null error values are skipped; non-null ones are shown on the root view.
        viewModel.errorState.observe(this) { errorState ->
            errorState?.let { state ->
                state.show(binding.root)
            }
        }

        viewModel.uiState.observe(this@WebAuthenticationActivity) { state ->
            dispatchCommand(state)
        }
    }

    private fun showConfirmationDialog(command: ConfirmDialogState) {
        DialogHelper.showDialog(
            context = this,
            message = command.message,
            buttonResId = StringRes.common_ok,
            onButtonClick = command.action,
        )
    }

    /**
     * Pressing the button finishes through finishWithFailure without calling setResult, so the
     * caller receives the framework default RESULT_CANCELED.
     */
    private fun showRetryDialog() {
        DialogHelper.showDialog(
            context = this,
            message = StringRes.authenticationErrorMessage,
            buttonResId = StringRes.common_ok,
        ) {
            finishWithFailure()
        }
    }

    private fun readSignupFlow(): SignupFlow {
        val bundle = intent.extras
        // The safe cast turns a missing extra, or one of another type, into null, which
        // requireNotNull rejects.
        return requireNotNull(bundle?.getSerializable(SIGNUP_FLOW_KEY) as? SignupFlow) {
            "SignupFlow can not be null"
        }
    }

    private fun readAuthMode(): WebAuth0Mode {
        val bundle = intent.extras
        return requireNotNull(bundle?.getSerializable(AUTH_MODE_KEY) as? WebAuth0Mode) {
            "WebAuth0Mode can not be null"
        }
    }

    private fun authorizeWithOneIAM(command: WebAuthenticationState) {
        // authorize is called as a suspend call inside lifecycleScope; the success and failure
        // callbacks come unchanged from the state.
        lifecycleScope.launch {
            oneIAM.authorize(
                activity = this@WebAuthenticationActivity,
                language = command.language,
                reference = command.reference,
                authMode = command.authMode,
                signupFlow = command.signupFlow,
                onSignUpSuccess = command.onSignUpSuccess,
                onAuthorizationFailure = command.onAuthorizationFailure,
            )
        }
    }

    private fun readNavigationFlags() {
        monsterNavFlow = intent.getBooleanExtra(MONSTER_NAVIGATION_FLOW_KEY, false)
        gatedContentNavigationFlow = intent.getBooleanExtra(
            GATED_CONTENT_NAVIGATION_FLOW_KEY,
            false,
        )
    }

    private fun finishWithFailure() {
        Logger.report("WebAuthenticationActivity: Finish activity because Authentication finish with failure")
        finish()
    }

    /**
     * setResult must come before finish so the caller sees RESULT_OK.
     */
    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    private fun navigateToHome() {
        // When monsterNavFlow is true, the navigator call is skipped and the activity only
        // finishes with RESULT_OK; when it is false, home is shown with isSuccess = false first.
        if (!monsterNavFlow) {
            navigator.finishOnboardingFromActivity(
                activity = this,
                finishCurrent = false,
                isSuccess = false,
                refreshUserState = gatedContentNavigationFlow,
            )
        }
        finishWithResult()
    }

    private fun navigateToMain() {
        // forceShow follows the gated flag, so an intent from createGatedSignInIntent forces the
        // basic info step.
        navigator.showBasicInfoStep(
            context = this,
            forceShow = gatedContentNavigationFlow,
        )
        finishWithResult()
    }

    private fun navigateToOnboarding() {
        navigator.startOnboarding(
            context = this,
            forceShow = gatedContentNavigationFlow,
        )
        finishWithResult()
    }
}
