/*
 * Invokes the view model's basic-info action when present and skips it when it is null.
 */
package com.zenderex.app.svx.apply

internal suspend fun viewApplyOptionsAction(model: JobApplyViewModel) {
    model.getBasicInfoAction()?.invoke()
}
