/*
 * Binds date-picker questions in the knockout list: it shows requirement text, restores the
 * selected date and error state, and forwards user picks to the action handler as DateSelected
 * actions. A separate requirements view appears only when the item has a minimum or maximum date.
 */
package com.zenderex.app.jobs.knockoutquestions.renderer

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenderex.app.jobs.knockoutquestions.KnockoutAction
import com.zenderex.app.util.toDate
import databinding.ItemKnockoutQuestionsDatePickerBinding as ItemDatePickerBinding
import items.DatePickerItem
import java.time.LocalDate
import com.lorsalin.jobr.R.layout as LayoutResources
import androidx.core.view.isVisible

internal class DatePickerRenderer : ComponentRenderer<DatePickerRenderer.ViewHolder, DatePickerItem> {
    companion object {
        private val layoutResId = LayoutResources.itemDatePicker
    }

    private val dateRangeFormatter: RequirementFormatter = provideRequirementFormatter()

    class ViewHolder(val binding: ItemDatePickerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ItemDatePickerBinding.inflate(inflater, parent, false))
    }

    override val layoutId: Int
        get() = layoutResId

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        item: DatePickerItem,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) {
        viewHolder.binding.datePickerRequirementsText.text = buildRequirementText(item.minValue, item.maxValue)
        viewHolder.binding.datePicker.selectedDate = item.selectedDate?.toDate()
        // The listener is replaced on each bind, so it always reports against the item currently
        // bound to this holder.
        viewHolder.binding.datePicker.onDateSelected = {
            if (it != null || item.selectedDate != null) {
                actionHandler?.invoke(KnockoutAction.DateSelected(item.id, it))
            }
        }
        viewHolder.binding.datePicker.error = item.error
        // The error flag follows item.error, so a rebound holder drops a stale error.
        viewHolder.binding.datePicker.isErrorEnabled = item.error != null
        showRequirements(viewHolder.binding.requirements, item.minDate, item.maxDate)
    }

    private fun showRequirements(view: TextView, minDate: LocalDate?, maxDate: LocalDate?) {
        view.isVisible = minDate != null || maxDate != null
        view.text = dateRangeFormatter.format(view.context, minDate, maxDate)
    }
}
