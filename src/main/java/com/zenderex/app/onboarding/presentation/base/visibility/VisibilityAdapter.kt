/*
 * Shows the visibility tab's options in a RecyclerView whose rows follow each option's observable
 * selection. Each holder registers one callback on the ObservableBoolean of the item it currently
 * shows, so a change of selection re-checks that row's radio without a rebind. Binding moves the
 * callback from the old item to the new one, so a recycled row stops following the option it
 * showed before.
 */
package com.zenderex.app.onboarding.presentation.base.visibility

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import common.ObservableListAdapter
import databinding.ItemVisibilityTabBinding
import com.lorsalin.jobr.R.layout as LayoutIds

/**
 * The visibility options of the visibility tab; a row shows whether its option is selected and
 * picks it when tapped.
 */
class VisibilityAdapter(items: ObservableArrayList<VisibilityItem>) :
    ObservableListAdapter<VisibilityItem, RecyclerView.ViewHolder>(items) {

    /**
     * Holds the row binding, the item shown and the callback that keeps the radio in step with
     * that item.
     */
    class VisibilityViewHolder(val binding: ItemVisibilityTabBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first bind; the callback reads the item from here.
         */
        private var boundItem: VisibilityItem? = null

        private val selectionCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Reads the bound item, not the sender, so the radio always shows the current
                // row's option; with no item bound it is unchecked.
                binding.visibilityRadio.isChecked = boundItem?.isSelected?.get() == true
            }
        }

        fun bind(item: VisibilityItem) {
            // A recycled holder must drop its callback from the previous item first, or that
            // option's changes would keep flipping this row's radio.
            boundItem?.isSelected?.removeOnPropertyChangedCallback(selectionCallback)
            boundItem = item
            item.isSelected.addOnPropertyChangedCallback(selectionCallback)
            binding.visibilityTitle.text = item.title
            binding.visibilityDescription.text = item.description
            // The callback only fires on later changes, so the current value is set here once.
            binding.visibilityRadio.isChecked = item.isSelected.get()
            // A tap anywhere on the row calls the item's onClick; the radio then follows
            // isSelected through the callback.
            binding.root.setOnClickListener { item.onClick() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ItemVisibilityTabBinding>(
            LayoutInflater.from(parent.context), LayoutIds.item_visibility_tab, parent, false
        )
        return VisibilityViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as VisibilityViewHolder).bind(getItemList()[position])
    }
}
