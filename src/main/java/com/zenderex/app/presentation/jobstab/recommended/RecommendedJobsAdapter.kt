package com.zenderex.app.presentation.jobstab.recommended

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import com.zenderex.app.presentation.shared.joblist.JobCardViewHolder

/**
 * The recommended jobs as cards, following [jobs]: a change of the list is passed on to the
 * RecyclerView while one is attached. Rows that are no job card are left empty.
 */
class RecommendedJobsAdapter(
    private val jobs: ObservableList<Any>,
) : RecyclerView.Adapter<JobCardViewHolder>() {

    private val listCallback = object : ObservableList.OnListChangedCallback<ObservableList<Any>>() {
        override fun onChanged(sender: ObservableList<Any>) = notifyDataSetChanged()

        override fun onItemRangeChanged(sender: ObservableList<Any>, positionStart: Int, itemCount: Int) =
            notifyItemRangeChanged(positionStart, itemCount)

        override fun onItemRangeInserted(sender: ObservableList<Any>, positionStart: Int, itemCount: Int) =
            notifyItemRangeInserted(positionStart, itemCount)

        override fun onItemRangeMoved(sender: ObservableList<Any>, fromPosition: Int, toPosition: Int, itemCount: Int) =
            notifyDataSetChanged()

        override fun onItemRangeRemoved(sender: ObservableList<Any>, positionStart: Int, itemCount: Int) =
            notifyItemRangeRemoved(positionStart, itemCount)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        jobs.addOnListChangedCallback(listCallback)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        jobs.removeOnListChangedCallback(listCallback)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = jobs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobCardViewHolder {
        val view = ComposeView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        return JobCardViewHolder(view)
    }

    override fun onBindViewHolder(holder: JobCardViewHolder, position: Int) {
        (jobs[position] as? JobCardItem)?.let(holder::bind)
    }
}
