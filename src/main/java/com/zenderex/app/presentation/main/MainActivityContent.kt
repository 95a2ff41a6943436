/*
 * Draws the main screen's four-item navigation bar from MainUiState, and sends every tap to
 * MainViewModel.selectItem. The bar only reports taps. Which tab ends up selected comes back
 * through the state the caller passes in.
 */
package com.zenderex.app.presentation.main

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import bottomnavigation.BottomNavigationTab
import com.lorsalin.jobr.R
import org.koin.androidx.compose.koinViewModel

/**
 * The main screen's bottom navigation: one item per tab, the one in [state] selected. A pick goes
 * to the activity's [MainViewModel], which selects the tab or asks for the gated content first.
 */
@Composable
fun MainActivityContent(
    state: State<MainUiState>,
    activity: MainActivity,
) {
    // Taking the view model from the activity's ViewModelStore, not the nearest owner in the
    // composition, gives the bar the activity's instance rather than one of its own.
    val viewModel = koinViewModel<MainViewModel>(viewModelStoreOwner = activity)
    // Reading state.value here subscribes this composable, so a new selected tab recomposes the
    // bar.
    val selected = state.value.selectedItem
    NavigationBar {
        // Jobs and Inbox are matched with `is` because taps build fresh instances of them (Jobs(),
        // Inbox(null)). Any instance counts as selected, whatever its arguments. The icons have no
        // content description because the label text already names the item.
        NavigationBarItem(
            selected = selected is BottomNavigationTab.Jobs,
            onClick = { viewModel.selectItem(BottomNavigationTab.Jobs()) },
            icon = { Icon(painterResource(R.drawable.start_ic_tab_jobs), contentDescription = null) },
            label = { Text(stringResource(R.string.start_main_tab_jobs)) },
        )
        // Me and Menu are single values, so == is enough to match them.
        NavigationBarItem(
            selected = selected == BottomNavigationTab.Me,
            onClick = { viewModel.selectItem(BottomNavigationTab.Me) },
            icon = { Icon(painterResource(R.drawable.start_ic_tab_me), contentDescription = null) },
            label = { Text(stringResource(R.string.start_main_tab_me)) },
        )
        // A tap on Inbox always sends Inbox with a null argument.
        NavigationBarItem(
            selected = selected is BottomNavigationTab.Inbox,
            onClick = { viewModel.selectItem(BottomNavigationTab.Inbox(null)) },
            icon = { Icon(painterResource(R.drawable.start_ic_tab_inbox), contentDescription = null) },
            label = { Text(stringResource(R.string.start_main_tab_inbox)) },
        )
        NavigationBarItem(
            selected = selected == BottomNavigationTab.Menu,
            onClick = { viewModel.selectItem(BottomNavigationTab.Menu) },
            icon = { Icon(painterResource(R.drawable.start_ic_tab_menu), contentDescription = null) },
            label = { Text(stringResource(R.string.start_main_tab_menu)) },
        )
    }
}
