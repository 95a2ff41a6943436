/*
 * Shows the welcome screen edge to edge, binds it to its view model and turns the view model's
 * commands into navigation. Register and login open web authentication for a result; an OK result
 * marks the app authenticated and closes the screen, while guest opens main job search directly.
 */
package com.zenderex.app.presentation.welcome

import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil

import com.alsatro.utils.base.BaseActivity

import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator

import com.lorsalin.jobr.R.layout as LayoutIds

import databinding.ActivityWelcomeBinding

import events.AnalyticsEvent

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class WelcomeActivity : BaseActivity() {

    companion object {
        /**
         * Both web authentication flows use this code, so onActivityResult cannot tell register
         * from login.
         */
        private const val REQUEST_CODE = 31
    }

    private val viewModel: WelcomeViewModel by viewModel()

    private val navigator: AppNavigator by inject()

    /**
     * Always null, so getTitleResId reports no title.
     */
    private val layoutId: Int? = null
    private val analytics: AnalyticsTracker by inject()

    private lateinit var binding: ActivityWelcomeBinding

    override fun getTitleResId(): Int? = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        configureSystemBars()
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_welcome)
        binding.setViewModel(viewModel)
        viewModel.onCreate()
        observeCommands()
    }

    override fun onResume() {
        super.onResume()
        analytics.track(AnalyticsEvent(WelcomeViewModel.screenName))
    }

    private fun configureSystemBars() {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = false
        // isNavigationBarContrastEnforced exists only from API 29 (Q); without setting it, the
        // system may draw a scrim behind a transparent navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
    }

    private fun observeCommands() {
        // Null values are ignored rather than dispatched.
        viewModel.commands.observe(this) { command ->
            if (command != null) handleCommand(command)
        }
    }

    private fun handleCommand(command: Command) {
        when (command) {
            RegisterCommand -> navigator.startWebAuthDefaultForResult(this, REQUEST_CODE)
            LoginCommand -> navigator.startWebAuthSignInForResult(this, REQUEST_CODE)
            GuestCommand -> navigator.openMainWithJobSearch(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and non-OK results, such as a cancelled sign-in, leave the welcome
        // screen open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            completeAuthentication()
        }
    }

    private fun completeAuthentication() {
        // The view model launches this in a coroutine, so finish does not wait for the mode to be
        // stored.
        viewModel.onAuthenticated()
        finish()
    }
}
