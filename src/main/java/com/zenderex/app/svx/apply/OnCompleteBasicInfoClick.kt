/*
 * Callback object bound to one view model; each invocation runs its complete-basic-info handler.
 */
package com.zenderex.app.svx.apply

import kotlin.jvm.functions.Function0

internal class OnCompleteBasicInfoClick(
    private val receiver: JobApplyViewModel
) : Function0<Unit> {
    override fun invoke() {
        receiver.onCompleteBasicInfo()
    }
}
