package com.zenderex.app.presentation.jobstab

import androidx.annotation.IdRes
import androidx.annotation.StringRes

/**
 * Where the jobs tab's two pages sit and how their tabs are titled.
 */
data class JobsTabViewState(
    val recommendedIndex: Int,
    val mySearchesIndex: Int,
    @StringRes val recommendedTitle: Int,
    @StringRes val mySearchesTitle: Int,
    @IdRes val recommendedTabId: Int,
    @IdRes val mySearchesTabId: Int,
)
