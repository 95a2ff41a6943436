package com.zenderex.app.presentation.jobstab

import com.lorsalin.jobr.R

/**
 * The two layouts of the jobs tab: recommended jobs first, or the user's searches first with
 * recommended jobs behind them.
 */
object TabVisibility {

    fun visible(): JobsTabViewState = JobsTabViewState(
        recommendedIndex = 0,
        mySearchesIndex = 1,
        recommendedTitle = R.string.jobs_tab_recommended,
        mySearchesTitle = R.string.jobs_tab_my_searches,
        recommendedTabId = R.id.jobs_tab_recommended,
        mySearchesTabId = R.id.jobs_tab_my_searches,
    )

    fun hidden(): JobsTabViewState = visible().copy(
        recommendedIndex = 1,
        mySearchesIndex = 0,
    )
}
