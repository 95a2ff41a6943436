package com.zenderex.app.apply.onsite.step

import com.zenderex.app.apply.ApplyResult

/**
 * What an [OnsiteApplyStep] found.
 */
sealed interface OnsiteApplyResult {
    /** The user goes through [step] first; the apply stops there. */
    data class Step(val step: ApplyResult.Step.ApplyStepResult) : OnsiteApplyResult

    /** Nothing to do here: the apply goes on with the next check. */
    data object Skip : OnsiteApplyResult
}
