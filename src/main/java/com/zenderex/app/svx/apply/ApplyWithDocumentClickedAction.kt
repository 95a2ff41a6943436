/*
 * Callback object bound to one view model; each invocation forwards the apply-with-document click
 * to it.
 */
package com.zenderex.app.svx.apply

import kotlin.jvm.functions.Function0

internal class ApplyWithDocumentClickedAction(
    private val receiver: JobApplyViewModel
) : Function0<Unit> {
    override fun invoke() {
        receiver.onApplyWithDocumentClicked()
    }
}
