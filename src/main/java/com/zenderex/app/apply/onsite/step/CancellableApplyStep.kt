package com.zenderex.app.apply.onsite.step

/**
 * A step that keeps something pending while an apply runs, dropped when the apply is cancelled.
 */
interface CancellableApplyStep {
    suspend fun cancel()
}
