/*
 * Renders the menu as a scrollable column: a title, then one tappable text row per entry, each
 * with a divider below. From MenuViewModel.state it reads only isRandomAccount, to drop the
 * sign-out row for a guest. Every tap goes straight to the callback passed in, so all navigation
 * stays with the caller.
 */
package com.zenderex.app.presentation.menu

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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.lorsalin.jobr.R
import theme.AppTheme

/**
 * The menu: job alerts, search preferences, the account, support, and signing out (signed-in
 * users only).
 */
@Composable
fun MenuScreen(
    menuViewModel: MenuViewModel,
    onJobAlertsClick: () -> Unit,
    onSignOutClick: () -> Unit,
    onSearchPreferencesClick: () -> Unit,
    onProfileClick: () -> Unit,
    onSupportClick: () -> Unit,
) {
    // The no-argument collectAsState works on a StateFlow, so the first frame already has the
    // current state, and a change recomposes the column.
    val state by menuViewModel.state.collectAsState()
    // The scroll state is remembered, so the position survives recompositions. fillMaxSize lets
    // the background cover the whole screen even when the rows are short.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        Text(
            text = stringResource(R.string.myjobs_menu_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.heading.medium,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
        )
        MenuItem(stringResource(R.string.myjobs_menu_job_alerts), onJobAlertsClick)
        MenuItem(stringResource(R.string.myjobs_menu_search_preferences), onSearchPreferencesClick)
        MenuItem(stringResource(R.string.myjobs_menu_manage_account), onProfileClick)
        MenuItem(stringResource(R.string.myjobs_menu_support), onSupportClick)
        // isRandomAccount true (a guest) hides sign-out. It is the last row, so hiding it leaves
        // no gap between rows.
        if (!state.isRandomAccount) {
            MenuItem(stringResource(R.string.myjobs_menu_sign_out), onSignOutClick)
        }
    }
}

/**
 * clickable comes before padding, so the padded area is part of the tap target. Role.Button tells
 * accessibility services that the row acts as a button.
 */
@Composable
private fun MenuItem(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.body.large,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 16.dp),
    )
    // Every row, the last one included, draws a divider below itself.
    HorizontalDivider(color = AppTheme.colors.divider)
}
