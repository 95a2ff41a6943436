/*
 * Callback object holding one view model; each invocation calls restartApply on it with no
 * arguments.
 */
package com.zenderex.app.svx.apply

import kotlin.jvm.functions.Function0

internal class RestartApplyForDiversityAnswer(
    private val receiver: JobApplyViewModel
) : Function0<Unit> {
    override fun invoke() {
        receiver.restartApply()
    }
}
