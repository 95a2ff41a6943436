/*
 * Binds each entry of the items list to a settings row inflated from item_account_settings.
 * onBindViewHolder casts the entry at a position to AccountSettingsItem and hands it to the
 * ViewHolder, which sets the label, arrow, divider, background and click action from it. The same
 * list is passed to ObservableListAdapter and read here by position.
 */
package com.zenderex.app.onboarding.presentation.screen.accountsettings

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R
import common.ObservableListAdapter

/**
 * The rows of the settings list ([AccountSettingsItem]s), following [items]: each shows its
 * label, the arrow and the divider where the item asks for them, and a tap runs its action.
 */
class AccountSettingsAdapter(
    private val items: ObservableArrayList<Any>,
) : ObservableListAdapter<Any, AccountSettingsAdapter.ViewHolder>(items) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val row: View = view.findViewById(R.id.settingsRow)
        private val label: TextView = view.findViewById(R.id.settingsLabel)
        private val arrow: ImageView = view.findViewById(R.id.settingsArrow)
        private val divider: View = view.findViewById(R.id.settingsDivider)

        fun bind(item: AccountSettingsItem) {
            label.setText(item.stringRes)
            arrow.visibility = if (item.showArrow) View.VISIBLE else View.GONE
            divider.visibility = if (item.showDivider) View.VISIBLE else View.GONE
            // Recycled rows keep their last background, so a row without ripple gets 0, which
            // clears it, instead of being left alone; the arrow and divider visibilities are
            // likewise set on every bind.
            row.setBackgroundResource(if (item.enableRipple) rippleBackground(row) else 0)
            row.setOnClickListener { item.action() }
        }

        /**
         * Resolves the theme's selectableItemBackground attribute to a drawable resource id,
         * following references because of the true flag.
         */
        private fun rippleBackground(view: View): Int {
            val value = TypedValue()
            view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
            return value.resourceId
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_account_settings, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Entries are typed Any; an entry that is not an AccountSettingsItem fails this cast with
        // a ClassCastException.
        holder.bind(items[position] as AccountSettingsItem)
    }
}
