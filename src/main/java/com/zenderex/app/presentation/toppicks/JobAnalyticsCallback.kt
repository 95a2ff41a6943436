/*
 * Wraps a plain two-argument function as a job card action listener that can also be called as
 * that function. Both accept and invoke end in the wrapped function, and equality and hashing
 * follow that function rather than the wrapper.
 */
package com.zenderex.app.presentation.toppicks

import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import kotlin.jvm.internal.FunctionAdapter
import listeners.JobCardActionListener

class JobAnalyticsCallback(
    private val function: (JobCardItem, JobContextAnalytics) -> Unit,
) : JobCardActionListener, FunctionAdapter, (JobCardItem, JobContextAnalytics) -> Unit {
    override fun accept(
        item: JobCardItem,
        analytics: JobContextAnalytics,
    ) {
        function.invoke(item, analytics)
    }

    override fun invoke(
        item: JobCardItem,
        analytics: JobContextAnalytics,
    ) {
        accept(item, analytics)
    }

    /**
     * Exposes the wrapped function so that equals and hashCode can compare adapters by it.
     */
    override fun getFunctionDelegate(): Function<*> = function

    // Adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        if (other is JobCardActionListener && other is FunctionAdapter) {
            // Two wrappers around the same function instance compare equal, even if they are
            // different wrapper objects.
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    /**
     * Hashes the wrapped function, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
