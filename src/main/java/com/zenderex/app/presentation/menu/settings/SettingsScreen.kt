/*
 * Lays out the settings and support screen as one scrolling column: a top bar, then five text
 * rows, each drawn by SettingsItem and forwarding its tap to a lambda from the caller. The screen
 * holds no state, so where each tap leads is left entirely to those callbacks.
 */
package com.zenderex.app.presentation.menu.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.TopBar
import com.lorsalin.jobr.R
import icons.NavigationIcon
import theme.AppTheme

/**
 * The settings and support screen: help, the FAQ, the privacy policy, rating the app and the
 * about screen, each a row that calls its action; the top bar's icon closes the screen.
 */
@Composable
fun SettingsScreen(
    onHelp: () -> Unit,
    onFaq: () -> Unit,
    onPrivacy: () -> Unit,
    onRateApp: () -> Unit,
    onAbout: () -> Unit,
    onClose: () -> Unit,
) {
    // verticalScroll comes after fillMaxSize, so the column is at most the screen's height and
    // rows that do not fit scroll instead of being cut off.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        TopBar(
            navigationIcon = NavigationIcon.Close,
            title = stringResource(R.string.settingsTitle),
            onNavigateUp = onClose,
        )
        // Rows appear top to bottom in call order, so moving a call moves its row on screen.
        SettingsItem(stringResource(R.string.settings_help), onHelp)
        SettingsItem(stringResource(R.string.settings_faq), onFaq)
        SettingsItem(stringResource(R.string.settings_privacy_policy), onPrivacy)
        SettingsItem(stringResource(R.string.settings_rate_app), onRateApp)
        SettingsItem(stringResource(R.string.settings_about), onAbout)
    }
}

@Composable
private fun SettingsItem(text: String, onClick: () -> Unit) {
    // clickable is applied before padding, so the 16dp padding lies inside the tap area and the
    // whole row, not only the text, answers a tap as a button.
    Text(
        text = text,
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.body.large,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 16.dp),
    )
    // A divider follows every row, the last one included.
    HorizontalDivider(color = AppTheme.colors.divider)
}
