/*
 * When invoked, this callback asks the view model to refresh the stored job card.
 */
package com.zenderex.app.presentation.toppicks

import com.zenderex.app.presentation.shared.joblist.JobCardItem

class OnJobApplyRefreshCallback(private val model: TopPicksViewModel, private val viewItemRecommended: JobCardItem) : () -> Unit {
    override fun invoke() {
        TopPicksViewModel.refreshJobCardStatic(model, viewItemRecommended)
    }
}
