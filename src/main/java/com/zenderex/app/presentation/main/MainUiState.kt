package com.zenderex.app.presentation.main

import bottomnavigation.BottomNavigationTab

/**
 * What the main screen shows.
 *
 * @property isJobLoadRetry whether the user is signed in, so that no tab is gated
 * @property selectedItem the tab shown
 * @property showGatedContent the gated content to show instead of a tab, if any
 */
data class MainUiState(
    val isJobLoadRetry: Boolean,
    val selectedItem: BottomNavigationTab,
    val showGatedContent: ShowGatedContent?,
)
