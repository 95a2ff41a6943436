/*
 * Maps a page index to a provider that builds job context analytics from an optional apply action,
 * by asking the view model for the provider at that index.
 */
package com.zenderex.app.presentation.toppicks

import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobContextAnalytics

class CreateJobPageFunction(private val model: TopPicksViewModel) : (Int) -> ((ApplyAction?) -> JobContextAnalytics) {
    fun createJobPage(i: Int): (ApplyAction?) -> JobContextAnalytics = TopPicksViewModel.getJobContextAnalyticsProvider(model, i)
    override fun invoke(i: Int): (ApplyAction?) -> JobContextAnalytics = createJobPage(i)
}
