/*
 * Turns each MySearchItem of the observable list into a row of the previous-search layout.
 * onCreateViewHolder inflates one binding per holder, and onBindViewHolder passes the item at that
 * position to ViewHolder.bind. bind fills the texts, shows or hides the subtitle and sets both
 * click listeners. The adapter indexes the same list instance it hands to its base class.
 */
package com.zenderex.app.presentation.jobstab.mysearches

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R
import common.ObservableListAdapter
import databinding.ItemPreviousSearchBinding

/**
 * The rows of the recent searches, following [items].
 */
class MySearchesAdapter(
    private val items: ObservableArrayList<MySearchItem>,
) : ObservableListAdapter<MySearchItem, MySearchesAdapter.ViewHolder>(items) {

    class ViewHolder(val binding: ItemPreviousSearchBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are set again on every bind, so a recycled holder calls the callbacks of the
         * item bound now, not the one it showed before.
         */
        fun bind(item: MySearchItem) {
            // A null title or subtitle shows as empty text, not as "null".
            binding.title.text = item.title.orEmpty()
            binding.subtitle.text = item.subtitle.orEmpty()
            // GONE rather than INVISIBLE, so a hidden subtitle takes no room in the row.
            binding.subtitle.visibility = if (item.labelVisibility) View.VISIBLE else View.GONE
            binding.root.setOnClickListener { item.onClicked() }
            binding.removeButton.setOnClickListener { item.onRemoveClicked() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because the RecyclerView adds the row to itself.
        val binding = DataBindingUtil.inflate<ItemPreviousSearchBinding>(
            LayoutInflater.from(parent.context), R.layout.item_previous_search, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
