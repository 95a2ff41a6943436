/*
 * Shows the list's EducationViewItem entries, one row per item, from an observable list held by
 * the ObservableListAdapter base. Each row's text and tap handlers come straight from its item,
 * and the adapter keeps no state of its own.
 */
package com.zenderex.app.onboarding.presentation.base.educationlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import common.ObservableListAdapter
import databinding.ItemEducationBinding
import com.lorsalin.jobr.R.layout as LayoutIds

/**
 * The educations of the profile's education list; a tap on a row edits it, its delete button
 * deletes it.
 */
class EducationAdapter(items: ObservableArrayList<EducationViewItem>) :
    ObservableListAdapter<EducationViewItem, EducationAdapter.EducationViewHolder>(items) {

    class EducationViewHolder(val binding: ItemEducationBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * A recycled holder is rebound here, so every field and listener is set on each call;
         * dateRange and summary are formatted anew each time.
         */
        fun bind(item: EducationViewItem) {
            binding.educationName.text = item.name
            binding.educationSubtitle.showText(item.subtitle)
            binding.educationLocation.showText(item.city)
            binding.educationDateRange.showText(item.dateRange())
            binding.educationSummary.showText(item.summary())
            // Listeners are replaced on every bind, so a reused row never calls the previous
            // item's actions.
            binding.deleteEducationButton.setOnClickListener { item.onDeleteClicked() }
            binding.root.setOnClickListener { item.onEditClicked() }
        }

        /**
         * Hides the label when the value is null or blank, so a row with no city, subtitle or
         * summary collapses.
         */
        private fun android.widget.TextView.showText(value: String?) {
            text = value
            visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EducationViewHolder {
        // attachToParent is false because the RecyclerView adds the row itself.
        val binding = DataBindingUtil.inflate<ItemEducationBinding>(
            LayoutInflater.from(parent.context), LayoutIds.item_education, parent, false
        )
        return EducationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EducationViewHolder, position: Int) {
        // The position indexes the base class's item list.
        holder.bind(getItemList()[position])
    }
}
