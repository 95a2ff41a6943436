/*
 * Suspending wrapper that forwards the first-apply dialog submit to the view model.
 */
package com.zenderex.app.svx.apply

internal suspend fun firstApplyDialogSubmitAction(model: JobApplyViewModel) {
    model.onFirstApplyDialogSubmitFor()
}
