/*
 * Shows the list's ExperienceListItem entries, one row per item, from an observable list held by
 * the ObservableListAdapter base. Each row's text and tap handlers come straight from its item,
 * and the adapter keeps no state of its own.
 */
package com.zenderex.app.onboarding.presentation.base.experiencelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import common.ObservableListAdapter
import databinding.ItemExperienceBinding
import com.lorsalin.jobr.R.layout as LayoutIds

/**
 * The experiences of the profile's experience list; a tap on a row edits it, its delete button
 * deletes it.
 */
class ExperienceAdapter(items: ObservableArrayList<ExperienceListItem>) :
    ObservableListAdapter<ExperienceListItem, ExperienceAdapter.ExperienceViewHolder>(items) {

    class ExperienceViewHolder(val binding: ItemExperienceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * A recycled holder is rebound here, so every field and listener is set on each call;
         * dateRange and summary are formatted anew each time.
         */
        fun bind(item: ExperienceListItem) {
            binding.experienceName.text = item.name
            binding.experienceSubtitle.showText(item.subtitle)
            // This row shows the item's location, where the education row shows a city.
            binding.experienceLocation.showText(item.location)
            binding.experienceDateRange.showText(item.dateRange())
            binding.experienceSummary.showText(item.summary())
            // Listeners are replaced on every bind, so a reused row never calls the previous
            // item's actions.
            binding.deleteExperienceButton.setOnClickListener { item.onDeleteClicked() }
            binding.root.setOnClickListener { item.onEditClicked() }
        }

        /**
         * Hides the label when the value is null or blank, so a row with no location, subtitle or
         * summary collapses.
         */
        private fun android.widget.TextView.showText(value: String?) {
            text = value
            visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExperienceViewHolder {
        // attachToParent is false because the RecyclerView adds the row itself.
        val binding = DataBindingUtil.inflate<ItemExperienceBinding>(
            LayoutInflater.from(parent.context), LayoutIds.item_experience, parent, false
        )
        return ExperienceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ExperienceViewHolder, position: Int) {
        // The position indexes the base class's item list.
        holder.bind(getItemList()[position])
    }
}
