/*
 * Lays out a linear RecyclerView so each item fills a fixed fraction of the list's inner size
 * along its scroll axis, leaving space for part of the next item. Every layout-params path runs
 * through one shared sizing step.
 */
package com.zenderex.app.presentation.view.similarjoblist

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SimilarJobsLayoutManager(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int,
    defStyleRes: Int
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * All three generateLayoutParams overrides pass the parent's result through
     * applyRatioToLayoutParams, so items are sized whichever creation path RecyclerView takes.
     */
    override fun generateLayoutParams(layoutParams: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        val lp = applyRatioToLayoutParams(super.generateLayoutParams(layoutParams))
        return lp
    }

    override fun generateLayoutParams(context: Context?, attrs: AttributeSet?): RecyclerView.LayoutParams {
        val lp = applyRatioToLayoutParams(super.generateLayoutParams(context, attrs))
        return lp
    }

    /**
     * Inner width without padding, read from the current width on every access. For example, width
     * 1000 with 40 padding on each side gives 920, and 85% of that truncates to 782.
     */
    private val availableWidth: Int
        get() = width - paddingStart - paddingEnd

    private val availableHeight: Int
        get() = height - paddingTop - paddingBottom

    // Sizes each item to 85% of the available space along the scroll axis
    private fun applyRatioToLayoutParams(layoutParams: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        when (orientation) {
            // Only the scroll-axis size is overwritten. The cross-axis size from the parent's
            // params is kept.
            HORIZONTAL -> layoutParams.width = (0.85F * availableWidth).toInt()
            VERTICAL -> layoutParams.height = (0.85F * availableHeight).toInt()
        }
        return layoutParams
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        val lp = applyRatioToLayoutParams(super.generateDefaultLayoutParams())
        return lp
    }
}
