/*
 * Callback object bound to one view model; each invocation calls its restartApply.
 */
package com.zenderex.app.svx.apply

import kotlin.jvm.functions.Function0

internal class RestartApplyWithDocument(
    private val receiver: JobApplyViewModel
) : Function0<Unit> {
    override fun invoke() {
        receiver.restartApply()
    }
}
