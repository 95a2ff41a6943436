/*
 * Shows the recommended list as job cards. Each row gets a JobCardViewHolder around a ComposeView,
 * and binding hands that row's JobCardItem to the holder. The list holds Any, so an entry of any
 * other type is never passed to the holder.
 */
package com.zenderex.app.presentation.jobstab.recommended

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.ObservableList
import common.ObservableListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import com.zenderex.app.presentation.shared.joblist.JobCardViewHolder

/**
 * The recommended jobs as cards, following [jobs]. Rows that are no job card are left empty.
 */
class RecommendedJobsAdapter(
    private val jobs: ObservableList<Any>,
) : ObservableListAdapter<Any, JobCardViewHolder>(jobs) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobCardViewHolder {
        // The view is built in code, with no layout file, so its layout params are set here: full
        // width, and the card's own height.
        val view = ComposeView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        return JobCardViewHolder(view)
    }

    /**
     * For an entry that is not a JobCardItem, the safe cast yields null and bind is skipped.
     */
    override fun onBindViewHolder(holder: JobCardViewHolder, position: Int) {
        (jobs[position] as? JobCardItem)?.let(holder::bind)
    }
}
