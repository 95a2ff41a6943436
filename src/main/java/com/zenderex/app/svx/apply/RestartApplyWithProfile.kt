/*
 * Function0 wrapper that calls restartApply on its stored view model each time it is invoked.
 */
package com.zenderex.app.svx.apply

import kotlin.jvm.functions.Function0

internal class RestartApplyWithProfile(
    private val receiver: JobApplyViewModel
) : Function0<Unit> {
    override fun invoke() {
        receiver.restartApply()
    }
}
