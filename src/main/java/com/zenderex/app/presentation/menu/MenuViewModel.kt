/*
 * Builds the menu state by combining a local event flow with the app mode. The random-account flag
 * is true only when the app mode is Guest.
 */
package com.zenderex.app.presentation.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appmode.AppModeOption
import com.zenderex.app.domain.user.AppModeInteractor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class MenuViewModel(
	private val appModeInteractor: AppModeInteractor,
) : ViewModel() {

	private val modeFlow = MutableStateFlow(ApplyEvent.initial)

	/**
	 * WhileSubscribed(5_000) keeps the upstream running for five seconds after the last collector
	 * leaves. Before the first combined emission, state holds ApplyEvent.initial.
	 */
	val state: StateFlow<ApplyEvent> = combine(
		modeFlow,
		appModeInteractor.getAppModeFlow()
	) { event, appMode ->
		event.from(isRandomAccount = (appMode == AppModeOption.Guest))
	}.stateIn(
		scope = viewModelScope,
		started = SharingStarted.WhileSubscribed(5_000),
		initialValue = ApplyEvent.initial
	)
}
