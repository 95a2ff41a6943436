/*
 * Ends a logout redirect. Whether the intent starts the activity or reaches it while it is
 * running, any authorization error in the intent is logged, the logout manager is notified and the
 * activity closes with an OK result.
 */
package com.zenderex.app.presentation.webauthentication.oneiam

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import logging.Logger

import net.openid.appauth.AuthorizationException

import org.koin.android.ext.android.inject

class OneIAMLogoutActivity : AppCompatActivity() {

    private val manager: LogoutManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = getIntent()
        handleLogout(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleLogout(intent)
    }

    private fun handleLogout(intent: Intent) {
        val error = AuthorizationException.fromIntent(intent)
        if (error != null) Logger.logError("OneIAM, Logout", error)
        // Runs even after an error was logged, so the caller always receives RESULT_OK.
        manager.onLogoutCompleted()
        finishWithResult()
    }

    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }
}
