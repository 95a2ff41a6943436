package com.zenderex.app.onboarding.presentation.screen.communicationpreferences

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.materialswitch.MaterialSwitch

/**
 * The email opt-ins, one switch each showing the opt-in's name and whether the user has it; a
 * click hands the item to its callback.
 */
class CommunicationPreferencesAdapter :
    ListAdapter<EmailOptInViewItem, CommunicationPreferencesAdapter.ViewHolder>(DiffCallback) {

    class ViewHolder(val optInSwitch: MaterialSwitch) : RecyclerView.ViewHolder(optInSwitch)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val optInSwitch = MaterialSwitch(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        return ViewHolder(optInSwitch)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.optInSwitch) {
            text = item.name
            isChecked = item.enabled
            // The list is posted again once the change is stored, which sets the switch.
            setOnClickListener { item.onClick(item) }
        }
    }

    private object DiffCallback : DiffUtil.ItemCallback<EmailOptInViewItem>() {
        override fun areItemsTheSame(oldItem: EmailOptInViewItem, newItem: EmailOptInViewItem) =
            oldItem.optInId == newItem.optInId

        override fun areContentsTheSame(oldItem: EmailOptInViewItem, newItem: EmailOptInViewItem) =
            oldItem.name == newItem.name && oldItem.enabled == newItem.enabled
    }
}
