/*
 * Runs the view model's basic-info action if there is one; a null action does nothing.
 */
package com.zenderex.app.svx.apply

internal suspend fun completeBasicInfoAction(model: JobApplyViewModel) {
    model.getBasicInfoAction()?.invoke()
}
