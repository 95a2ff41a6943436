/*
 * Suspending wrapper that forwards a nullable flag, including null, to the view model.
 */
package com.zenderex.app.svx.apply

internal suspend fun applyOptionsCompletedAction(
    model: JobApplyViewModel,
    flag: Boolean?
) {
    model.onApplyOptionsCompletedFor(flag)
}
