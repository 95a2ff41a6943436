/*
 * Wraps a flow of apply states and the caller's effect and cancel callbacks into a remembered
 * ApplyFlowState. It also maps that flow to the failure step of each Ready state, and to null for
 * any other state.
 */
package com.zenderex.app.apply.compose.dialog

import com.zenderex.app.apply.ApplySideEffect
import navigation.ApplyNavigation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.zenderex.app.apply.ApplyState as ApplyFlowEvent
import com.zenderex.app.apply.ApplyState.Ready as ApplyFlowDialogOpen
import com.zenderex.app.apply.ApplyResult.Step.ApplyStepResult as FailureReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Each upstream state yields exactly one element, so a Ready state followed by another state emits
 * its step and then null.
 */
fun Flow<ApplyFlowEvent>.failureReasonOrNull(): Flow<FailureReason?> =
    failureReasonFlow()

@Composable
fun rememberApplyFlowDialogState(
    applyFailure: Flow<ApplyFlowEvent>,
    onSideEffect: (ApplySideEffect) -> Unit,
    onNavigationEffect: (ApplyNavigation) -> Unit,
    onCancelApply: () -> Unit,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
): ApplyFlowState = remember(onCancelApply) {
    // The remember key is only onCancelApply, so new values for the flow, the effect callbacks or
    // the scope reuse the old ApplyFlowState until onCancelApply changes.
    ApplyFlowState(
        applyState = applyFailure,
        onHandleSideEffect = onSideEffect,
        onHandleNavigationEffect = onNavigationEffect,
        onCancelApply = onCancelApply,
        coroutineScope = coroutineScope
    )
}

// Emits the failure reason of dialog-open events and null for every other event.
private fun Flow<ApplyFlowEvent>.failureReasonFlow(): Flow<FailureReason?> =
    map { event ->
        when (event) {
            is ApplyFlowDialogOpen -> event.step
            else -> null
        }
    }
