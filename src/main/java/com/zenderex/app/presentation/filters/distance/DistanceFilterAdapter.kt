/*
 * Binds DistanceFilterItem lists to the platform's single-choice rows. Each row's text, check mark
 * and enabled flag come straight from its item, and its click goes to item.onClick, which ignores
 * disabled items. New lists are diffed with DIFF, so only rows whose selection or enabled state
 * changed are rebound.
 */
package com.zenderex.app.presentation.filters.distance

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The radii of the distance screen, one checkable row each: the selected one checked, the
 * disabled ones greyed out; a tap goes to the item.
 */
class DistanceFilterAdapter(
    private val context: Context,
) : ListAdapter<DistanceFilterItem, DistanceFilterAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Inflates with the context given to the adapter. The cast holds because the platform
         * layout simple_list_item_single_choice has a CheckedTextView as its root.
         */
        val view = LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.view.text = item.distanceText
        holder.view.isChecked = item.selected
        holder.view.isEnabled = item.enabled
        // The listener is set again on every bind, so a recycled row calls the item now bound to
        // it, not an earlier one.
        holder.view.setOnClickListener { item.onClick() }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<DistanceFilterItem>() {
            // Rows are matched by values, and their contents compare only selected and enabled.
            // distanceText needs no check because it derives from values.
            override fun areItemsTheSame(oldItem: DistanceFilterItem, newItem: DistanceFilterItem) =
                oldItem.values == newItem.values

            override fun areContentsTheSame(oldItem: DistanceFilterItem, newItem: DistanceFilterItem) =
                oldItem.selected == newItem.selected && oldItem.enabled == newItem.enabled
        }
    }
}
