/*
 * Binds an ObservableList of work authorizations to a RecyclerView and keeps the two in step. A
 * callback registered at construction turns each list change into the matching RecyclerView
 * notification. Each bound row shows the item's name and, on click, calls that item's own delete
 * lambda.
 */
package com.zenderex.app.onboarding.presentation.screen.workauthorization

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R
import databinding.ItemWorkAuthorizationBinding

/**
 * Shows the work authorizations of [items], each with a delete button, and follows every change of
 * the list.
 */
class WorkAuthorizationAdapter(
    private val items: ObservableList<WorkAuthorizationItem>,
) : RecyclerView.Adapter<WorkAuthorizationAdapter.ViewHolder>() {

    private val listChanged = object : ObservableList.OnListChangedCallback<ObservableList<WorkAuthorizationItem>>() {
        @SuppressLint("NotifyDataSetChanged")
        override fun onChanged(sender: ObservableList<WorkAuthorizationItem>) = notifyDataSetChanged()

        override fun onItemRangeChanged(sender: ObservableList<WorkAuthorizationItem>, positionStart: Int, itemCount: Int) =
            notifyItemRangeChanged(positionStart, itemCount)

        override fun onItemRangeInserted(sender: ObservableList<WorkAuthorizationItem>, positionStart: Int, itemCount: Int) =
            notifyItemRangeInserted(positionStart, itemCount)

        // notifyItemMoved moves only one item, so a moved range of any size refreshes the whole
        // list instead.
        @SuppressLint("NotifyDataSetChanged")
        override fun onItemRangeMoved(
            sender: ObservableList<WorkAuthorizationItem>,
            fromPosition: Int,
            toPosition: Int,
            itemCount: Int,
        ) = notifyDataSetChanged()

        // Ranges map one to one: removing the item at position 2 from a list of five gives
        // notifyItemRangeRemoved(2, 1), leaving four rows.
        override fun onItemRangeRemoved(sender: ObservableList<WorkAuthorizationItem>, positionStart: Int, itemCount: Int) =
            notifyItemRangeRemoved(positionStart, itemCount)
    }

    init {
        // Registered in the constructor, so every change to items after this point reaches the
        // adapter.
        items.addOnListChangedCallback(listChanged)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_work_authorization,
                parent,
                false,
            ),
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.workAuthorizationName.text = item.displayName
        // The listener is replaced on each bind, so a recycled row calls the delete of the item it
        // now shows, not that of an earlier item.
        holder.binding.workAuthorizationDelete.setOnClickListener { item.onDeleteClick() }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val binding: ItemWorkAuthorizationBinding) : RecyclerView.ViewHolder(binding.root)
}
