/*
 * Callback object bound to one view model; each invocation reports that no work authorization was
 * selected.
 */
package com.zenderex.app.svx.apply

import kotlin.jvm.functions.Function0

internal class WorkAuthorizationSelectedAction(
    private val receiver: JobApplyViewModel
) : Function0<Unit> {
    override fun invoke() {
        receiver.onNoWorkAuthorizationSelected()
    }
}
