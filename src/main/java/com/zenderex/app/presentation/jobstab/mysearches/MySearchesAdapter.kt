package com.zenderex.app.presentation.jobstab.mysearches

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R
import databinding.ItemPreviousSearchBinding

/**
 * The rows of the recent searches, following [items]: a change of the list is passed on to the
 * RecyclerView while one is attached.
 */
class MySearchesAdapter(
    private val items: ObservableArrayList<MySearchItem>,
) : RecyclerView.Adapter<MySearchesAdapter.ViewHolder>() {

    private val listCallback = object : ObservableList.OnListChangedCallback<ObservableList<MySearchItem>>() {
        override fun onChanged(sender: ObservableList<MySearchItem>) = notifyDataSetChanged()

        override fun onItemRangeChanged(sender: ObservableList<MySearchItem>, positionStart: Int, itemCount: Int) =
            notifyItemRangeChanged(positionStart, itemCount)

        override fun onItemRangeInserted(sender: ObservableList<MySearchItem>, positionStart: Int, itemCount: Int) =
            notifyItemRangeInserted(positionStart, itemCount)

        override fun onItemRangeMoved(
            sender: ObservableList<MySearchItem>,
            fromPosition: Int,
            toPosition: Int,
            itemCount: Int,
        ) = notifyDataSetChanged()

        override fun onItemRangeRemoved(sender: ObservableList<MySearchItem>, positionStart: Int, itemCount: Int) =
            notifyItemRangeRemoved(positionStart, itemCount)
    }

    class ViewHolder(val binding: ItemPreviousSearchBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MySearchItem) {
            binding.title.text = item.title.orEmpty()
            binding.subtitle.text = item.subtitle.orEmpty()
            binding.subtitle.visibility = if (item.labelVisibility) View.VISIBLE else View.GONE
            binding.root.setOnClickListener { item.onClicked() }
            binding.removeButton.setOnClickListener { item.onRemoveClicked() }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        items.addOnListChangedCallback(listCallback)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        items.removeOnListChangedCallback(listCallback)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemPreviousSearchBinding>(
            LayoutInflater.from(parent.context), R.layout.item_previous_search, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
