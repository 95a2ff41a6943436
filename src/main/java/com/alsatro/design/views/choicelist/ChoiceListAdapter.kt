package com.alsatro.design.views.choicelist

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Choices as rows with a radio button (single choice) or a check box (multi choice). A tap is
 * reported to the listener set with [setOnChoiceClickListener]; the selection shown changes only
 * when a new list is submitted.
 */
class ChoiceListAdapter(
    private val selectionMode: AnswerSelectionMode,
) : ListAdapter<ChoiceItem, ChoiceListAdapter.ChoiceViewHolder>(Diff) {

    private var listener: ((ChoiceItem) -> Unit)? = null

    fun setOnChoiceClickListener(listener: (ChoiceItem) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
        val button = when (selectionMode) {
            AnswerSelectionMode.SingleChoice -> RadioButton(parent.context)
            AnswerSelectionMode.MultiChoice -> CheckBox(parent.context)
        }
        button.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        return ChoiceViewHolder(button)
    }

    override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
        val item = getItem(position)
        holder.button.text = item.header
        holder.button.isChecked = item.answerChoice
        holder.button.setOnClickListener {
            // The row shows the state from the list until the next submitList.
            holder.button.isChecked = item.answerChoice
            listener?.invoke(item)
        }
    }

    class ChoiceViewHolder(val button: CompoundButton) : RecyclerView.ViewHolder(button)

    private object Diff : DiffUtil.ItemCallback<ChoiceItem>() {
        override fun areItemsTheSame(oldItem: ChoiceItem, newItem: ChoiceItem): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ChoiceItem, newItem: ChoiceItem): Boolean = oldItem == newItem
    }
}
