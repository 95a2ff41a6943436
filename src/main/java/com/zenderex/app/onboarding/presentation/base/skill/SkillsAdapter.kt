/*
 * Shows skills in a RecyclerView, each row inflated from the item_skill data-binding layout and
 * driven by a SkillItem taken from the ObservableArrayList passed to ObservableListAdapter. In
 * bind, each of the item's levels becomes a toggle button with a resolved colour and two actions:
 * one writes the level label into levelText and one reports the level through onLevelSelected. The
 * toggle group then receives those buttons together with the current selection.
 */
package com.zenderex.app.onboarding.presentation.base.skill

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import common.ObservableListAdapter
import databinding.ItemSkillBinding
import com.lorsalin.jobr.R.layout as LayoutResources
import widget.ToggleButtonItem

class SkillsAdapter(itemList: ObservableArrayList<SkillItem>) :
    ObservableListAdapter<SkillItem, RecyclerView.ViewHolder>(itemList) {

    class SkillViewHolder(val binding: ItemSkillBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SkillItem) {
            binding.setItem(item)

            val ratingData = item.levels.map { skillLevelViewItem ->
                ToggleButtonItem(
                    ContextCompat.getColor(itemView.context, skillLevelViewItem.colorRes),
                    {
                        binding.levelText.setText(skillLevelViewItem.level.label)
                    },
                    {
                        item.onLevelSelected(skillLevelViewItem.level)
                    }
                )
            }

            binding.levelToggleGroup.setButtons(ratingData, item.selection)
            // Applies the binding immediately so a recycled row does not briefly show the previous
            // item's data.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SkillViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemSkillBinding>(
            inflater, LayoutResources.item_skill, parent, false
        )
        return SkillViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates SkillViewHolder.
        bindViewHolder(holder as SkillViewHolder, position)
    }

    fun bindViewHolder(holder: SkillViewHolder, position: Int) {
        val item = getItemList()[position]
        holder.bind(item)
    }


}
