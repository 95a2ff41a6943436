/*
 * Saves the job behind a recommended card. A card that is already processed is skipped. Otherwise
 * the code shows loading, marks the card as processing and saves by job id. On success it tracks
 * the save and dismisses the card; on failure it shows an error. onFinished runs on both the early
 * return and the normal path.
 */
package com.zenderex.app.presentation.toppicks

import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.SaveResult
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import messages.ErrorMapper as UiMessage
import com.lorsalin.jobr.R.string as StringRes
import visibility.setVisible

class OnSaveClickedCoroutine(
    private val viewItemRecommended: JobCardItem,
    private val model: TopPicksViewModel,
    private val onFinished: () -> Unit,
    private val jobContextAnalytics: JobContextAnalytics,
) {
    suspend fun invokeSuspend() {
        // A card already handled by the apply step skips saving and the loading state, but it
        // still reports finished.
        if (viewItemRecommended.isProcessed()) {
            onFinished.invoke()
            return
        }
        model.loadingVisibility.setVisible(true)
        viewItemRecommended.setProcessing(true)
        val saveResult = TopPicksViewModel.getSaveJobInteractor(model).saveJob(viewItemRecommended.jobId.value)
        if (saveResult is SaveResult.SaveSuccess) {
            val job = TopPicksViewModel.findJobStatic(model, viewItemRecommended.jobId)
            // If the job can no longer be found, the save is not tracked, but the card is still
            // dismissed.
            if (job != null) {
                TopPicksViewModel.getAnalyticsInteractor(model).trackJobSaved(job, jobContextAnalytics)
            }
            TopPicksViewModel.onDismissClicked(model, viewItemRecommended)
        } else {
            // A result that is neither a success nor a failure shows no message, and loading is
            // hidden in every case.
            if (saveResult is SaveResult.SaveFailure) {
                model.showErrorMessage(UiMessage.map(StringRes.saveJobError))
            }
        }
        model.loadingVisibility.setVisible(false)
        onFinished.invoke()
    }
}
