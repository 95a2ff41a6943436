package com.zenderex.app.presentation.jobstab

import com.lorsalin.jobr.R

/**
 * The two layouts of the jobs tab, as the view model picks them: [visible] for a guest, for whom
 * the recommended jobs are gated (the user's searches first, recommended jobs behind them), and
 * [hidden] for a signed-in user (recommended jobs first).
 */
object TabVisibility {

    fun visible(): JobsTabViewState = JobsTabViewState(
        recommendedIndex = 1,
        mySearchesIndex = 0,
        recommendedTitle = R.string.jobs_tab_recommended,
        mySearchesTitle = R.string.jobs_tab_my_searches,
        recommendedTabId = R.id.jobs_tab_recommended,
        mySearchesTabId = R.id.jobs_tab_my_searches,
    )

    fun hidden(): JobsTabViewState = visible().copy(
        recommendedIndex = 0,
        mySearchesIndex = 1,
    )
}
