/*
 * Function0 wrapper around one view model whose every invocation simply calls restartApply on it.
 */
package com.zenderex.app.svx.apply

import kotlin.jvm.functions.Function0

internal class RestartApplyForDocumentViewDialog(
    private val receiver: JobApplyViewModel
) : Function0<Unit> {
    override fun invoke() {
        receiver.restartApply()
    }
}
