/*
 * Receives a deep-link intent when the activity is created and on each later intent, takes the
 * intent's data URI, percent-decodes it and passes it to the view model. It watches the view
 * model's commands, and on an OpenUrlCommand it opens the splash screen with that command's
 * payload and then finishes. The observer is registered before the first dispatch, so a command
 * emitted by that dispatch has a listener.
 */
package com.zenderex.app.deeplinks.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alsatro.utils.base.BaseActivity
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.navigation.AppNavigator
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class DeeplinkDispatcherActivity : BaseActivity() {

    private val viewModel: DeeplinkViewModel by viewModel()
    private val navigator: AppNavigator by inject()

    override fun getTitleResId(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeCommands()
        dispatchDeeplink()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so dispatchDeeplink reads the new link rather than the one
        // that launched the activity.
        setIntent(intent)
        dispatchDeeplink()
    }

    private fun dispatchDeeplink() {
        // If the intent or its data is null, the null Uri's toString gives the text "null", which
        // is still decoded and passed on.
        val uri = intent?.let(::extractUri).toString()
        val decodedUri = Uri.decode(uri)
        Logger.info("Activated deeplink: $decodedUri")

        viewModel.openDeeplink(decodedUri)
    }

    private fun extractUri(intent: Intent): Uri? {
        return intent.data
    }

    private fun observeCommands() {
        viewModel.commands.observe(this, { handleCommand(it) })
    }

    private fun handleCommand(command: DeeplinkCommand?) {
        // Commands of any type other than OpenUrlCommand match no branch and are ignored.
        when (command) {
            is OpenUrlCommand -> {
                navigator.openSplashWithDeeplink(this, command.command)
                finish()
            }
            null -> Logger.error("Received null command", NullCommandException())
        }
    }
}
