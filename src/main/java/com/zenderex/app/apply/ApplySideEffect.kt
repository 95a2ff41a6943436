package com.zenderex.app.apply

import com.zenderex.app.domain.job.model.ApplyMethod

/**
 * A choice made in an apply dialog that changes what the next run of the apply does.
 */
sealed interface ApplySideEffect {
    /** The first-apply dialog was answered: it is not shown again. */
    data object Dismiss : ApplySideEffect

    /** The user picked how to apply from now on. */
    data class MethodSelected(val applyMethod: ApplyMethod) : ApplySideEffect
}
