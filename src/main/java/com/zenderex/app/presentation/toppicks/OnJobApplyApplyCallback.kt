/*
 * When invoked, this callback passes the stored view model and card to the view model's
 * apply-click handler.
 */
package com.zenderex.app.presentation.toppicks

import com.zenderex.app.presentation.shared.joblist.JobCardItem

class OnJobApplyApplyCallback(private val model: TopPicksViewModel, private val viewItemRecommended: JobCardItem) : () -> Unit {
    override fun invoke() {
        TopPicksViewModel.onApplyClicked(model, viewItemRecommended)
    }
}
