/*
 * Combines the selected tab, the app mode and any pending gated-content request into one
 * MainUiState for the main screen. selectItem shows gated content in place of the Inbox and Me
 * tabs when not authenticated. Callers clear the gated content once it has been handled.
 */
package com.zenderex.app.presentation.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.domain.user.AppModeInteractor
import appmode.AppModeOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import bottomnavigation.BottomNavigationTab as DemographicsPagerAdapter

class MainViewModel(
    appModeInteractor: AppModeInteractor,
) : ViewModel() {

    private val selectedItem = MutableStateFlow<DemographicsPagerAdapter>(DemographicsPagerAdapter.Jobs())
    private val gatedContent = MutableStateFlow<ShowGatedContent?>(null)

    /**
     * Before the first combined value, the state reports job-load-retry true with the Jobs tab. It
     * keeps running for 5 seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<MainUiState> = combine(
        selectedItem,
        appModeInteractor.getAppModeFlow(),
        gatedContent
    ) { selectedItem, appMode, gatedContent ->
        MainUiState(
            isJobLoadRetry = appMode == AppModeOption.Authenticated,
            selectedItem = selectedItem,
            showGatedContent = gatedContent,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = MainUiState(
            isJobLoadRetry = true,
            selectedItem = DemographicsPagerAdapter.Jobs(),
            showGatedContent = null,
        )
    )

    fun selectItem(item: DemographicsPagerAdapter) {
        val source = when(item) {
            is DemographicsPagerAdapter.Inbox -> ShowGatedContent.Source.InboxNavTab
            is DemographicsPagerAdapter.Me -> ShowGatedContent.Source.ProfileNavTab
            else -> null
        }

        // This is the cached value, so before any subscriber isJobLoadRetry is true and every tab
        // is selected directly.
        val uiState = uiState.value

        // Inbox and profile tabs show gated content instead of being selected outside job-load-retry mode
        source?.takeIf { !uiState.isJobLoadRetry }?.also {
            showGatedContent(it)
        } ?: run {
            // When gated content is shown, the previous tab stays selected.
            selectedItem.value = item
        }
    }

    fun clearGatedContent() {
        gatedContent.value = null
    }

    fun showGatedContent(source: ShowGatedContent.Source) {
        gatedContent.value = ShowGatedContent(source)
    }
}
