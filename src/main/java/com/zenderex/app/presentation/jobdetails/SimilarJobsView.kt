/*
 * Custom LinearLayout that inflates a data-bound layout holding a loading view and a horizontal
 * job list, then switches between them based on the state given to render. The Content state
 * builds a new adapter from its jobs and wires it into the list. Loading, Jobs and Hidden only
 * toggle visibility, so the list shows rows only after a Content state has been rendered.
 */
package com.zenderex.app.presentation.jobdetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView
import com.zenderex.app.presentation.view.similarjoblist.SimilarJobsLayoutManager
import adapters.SimilarJobsAdapter
import databinding.SimilarJobsBinding
import dimens.DimenResources
import itemdecoration.ItemOffsetDecoration
import layouts.LayoutResources

class SimilarJobsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var binding: SimilarJobsBinding

    /**
     * Resolved on first use, which is when the first item decoration is added.
     */
    private val itemOffset by lazy {
        resources.getDimensionPixelSize(DimenResources.similarJobsItemOffset)
    }

    /**
     * Assigned only in the Content branch of render, just before setUpRecyclerViews reads it;
     * reading it earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var similarJobsAdapter: SimilarJobsAdapter

    init {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated layout becomes a child of this view.
        binding = DataBindingUtil.inflate(inflater, LayoutResources.viewSimilarJobs, this, true)
    }

    private fun setUpRecyclerViews(binding: SimilarJobsBinding) {
        binding.viewJobList.layoutManager =
                SimilarJobsLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.viewJobList.adapter = similarJobsAdapter
        with(binding.viewJobList) {
            layoutManager = SimilarJobsLayoutManager(binding.viewJobList.context, RecyclerView.HORIZONTAL, false)
            adapter = similarJobsAdapter
            // Each Content render replaces the layout manager and adapter, but this guard keeps
            // offset decorations from stacking up across repeated renders.
            if (itemDecorationCount == 0) addItemDecoration(ItemOffsetDecoration(itemOffset, 0))
        }
    }

    fun render(uiState: ColorSchemeSlot) {
        when (uiState) {
            is ColorSchemeSlot.Content -> {
                similarJobsAdapter = SimilarJobsAdapter(uiState.smartJobs)
                setUpRecyclerViews(binding)
            }
            ColorSchemeSlot.Loading -> showLoading()
            is ColorSchemeSlot.Jobs -> showJobs(uiState.smartJobs)
            ColorSchemeSlot.Hidden -> hide()
        }
    }

    private fun hide() {
        binding.viewLoading.visibility = GONE
        binding.viewJobList.visibility = GONE
        visibility = GONE
    }

    private fun showLoading() {
        visibility = VISIBLE
        binding.viewLoading.visibility = VISIBLE
        binding.viewJobList.visibility = GONE
    }

    private fun showJobs(jobs: ObservableList<*>) {
        // An empty list hides the whole view even though the list child is set to VISIBLE below;
        // for example, zero jobs gives GONE and three jobs give VISIBLE.
        visibility = if (jobs.isEmpty()) GONE else VISIBLE
        binding.viewLoading.visibility = GONE
        binding.viewJobList.visibility = VISIBLE
    }
}
