/*
 * Filters a flow: emit passes only EventMarkerW values, the aliased ResumeUploadEvent type, to the
 * wrapped collector and drops all others.
 */
package com.zenderex.app.analytics

import kotlinx.coroutines.flow.FlowCollector
import com.zenderex.app.analytics.events.resume.ResumeUploadEvent as EventMarkerW

class AmplitudeEventFlowCollector7(
    private val collector: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is EventMarkerW) {
            collector.emit(value)
        }
    }
}
