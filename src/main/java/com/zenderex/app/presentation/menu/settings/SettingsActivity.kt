/*
 * Hosts the settings screen in Compose, records a screen-tracking event and routes each settings
 * action. Help, FAQ and privacy resolve a URL string resource and hand it to the navigator. Rate
 * opens the store listing for the injected app id, about opens the licenses screen, and close
 * finishes the activity.
 */
package com.zenderex.app.presentation.menu.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.navigation.AppNavigator
import tracking.TrackScreen
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import com.lorsalin.jobr.R.string as StringRes
import theme.AppTheme as EmployerPixelProTheme

class SettingsActivity : BaseActivity() {
    override fun getTitleResId() = StringRes.settingsTitle
    private val navigator: AppNavigator by inject()
    /**
     * Resolved lazily through the "appId" qualifier on first use, which happens only when the rate
     * action builds the store URI.
     */
    private val appId: String by inject(named("appId"))

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            EmployerPixelProTheme {
                RenderContent()
            }
        }
    }

    @Composable
    private fun RenderContent() {
        TrackScreen(AppScreenName.MENU_SETTINGS)
        SettingsScreen(
            onHelp = ::openHelpScreen,
            onFaq = ::openFaqScreen,
            onPrivacy = ::openPrivacyPolicy,
            onRateApp = ::rateAppAction,
            onAbout = ::openAboutScreen,
            onClose = ::closeScreen
        )
    }

    private fun openHelpScreen() = openWebPage(StringRes.helpUrl)
    private fun openFaqScreen() = openWebPage(StringRes.faqUrl)
    private fun openPrivacyPolicy() = openWebPage(StringRes.privacyPolicyUrl)
    private fun rateAppAction() = openPlayStore()
    private fun openAboutScreen() = navigator.openLicenses(this)
    private fun closeScreen() = finish()

    private fun openPlayStore() {
        val uriPlayStoreAppstr = "market://details?id="
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$uriPlayStoreAppstr$appId"))
        // Starts the intent only if some installed activity can handle the market URI, so on a
        // device with no store the rate action does nothing instead of throwing.
        if (intent.resolveActivity(packageManager) != null) startActivity(intent)
    }

    private fun openWebPage(urlStringId: Int) {
        val url = getString(urlStringId)
        navigator.openWebPage(this, url, false) {}
    }
}
