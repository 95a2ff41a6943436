/*
 * Two apply lifecycle states, started and completed, each with an Int id.
 */
package com.zenderex.app.apply.data

enum class ApplyStatusId(val id: Int) {
    ApplyStarted(1),
    ApplyCompleted(2)
}
