/*
 * Runs the view model's basic-info action if present; nothing happens when it is null.
 */
package com.zenderex.app.svx.apply

internal suspend fun updateProfileSelectedAction(model: JobApplyViewModel) {
    model.getBasicInfoAction()?.invoke()
}
