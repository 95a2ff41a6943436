/*
 * Turns one stream of apply states into four StateFlows that a dialog can collect: the dialog
 * state, a loading flag, the current error and the current Done event. Each one is shared with
 * stateIn on the given scope and keeps its upstream for 5 seconds after its last subscriber
 * leaves, so short gaps don't restart collection. Each derived flow collects applyState on its
 * own.
 */
package com.zenderex.app.apply.compose.dialog

import com.zenderex.app.apply.ApplySideEffect
import navigation.ApplyNavigation
import com.zenderex.app.apply.ApplyState as ApplyFlowEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class ApplyFlowState(
    applyState: Flow<ApplyFlowEvent>,
    val onHandleSideEffect: (ApplySideEffect) -> Unit,
    val onHandleNavigationEffect: (ApplyNavigation) -> Unit,
    val onCancelApply: () -> Unit,
    coroutineScope: CoroutineScope,
) {

    /**
     * Stays null until the first mapped value arrives, so collectors must handle a missing dialog
     * state.
     */
    val state =
        applyState.toDialogState()
            .stateIn(
                scope = coroutineScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = null,
            )

    /**
     * False before the first emission, then true only while the newest state is Loading.
     */
    val isLoading: StateFlow<Boolean> = applyState.map { it is ApplyFlowEvent.Loading }
        .stateIn(
            scope = coroutineScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = false,
        )

    /**
     * Holds an Error only while it is the newest state; any later state of another kind maps to
     * null, so the error is not kept.
     */
    val errorEffects: StateFlow<ApplyFlowEvent.Error?> = applyState.map { (it as? ApplyFlowEvent.Error) }
        .stateIn(
            scope = coroutineScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null,
        )

    /**
     * Same rule as errorEffects: the next non-Done event clears it.
     */
    val navigationEvents: StateFlow<ApplyFlowEvent.Done?> = applyState.map { (it as? ApplyFlowEvent.Done) }
        .stateIn(
            scope = coroutineScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null,
        )
}
