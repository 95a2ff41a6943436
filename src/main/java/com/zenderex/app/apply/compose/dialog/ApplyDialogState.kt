package com.zenderex.app.apply.compose.dialog

import com.zenderex.app.apply.ApplyResult
import com.zenderex.app.apply.ApplyState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The apply step whose dialog is to be shown: the step of a [ApplyState.Ready] state, null for
 * any other state.
 */
fun Flow<ApplyState>.toDialogState(): Flow<ApplyResult.Step.ApplyStepResult?> =
    map { (it as? ApplyState.Ready)?.step }
