/*
 * A callback that does nothing when it is invoked.
 */
package com.zenderex.app.presentation.toppicks

object OnSaveClickedNoOp : () -> Unit {
    override fun invoke() {
    }
}
