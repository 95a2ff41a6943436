/*
 * Binds a multi-select question row whose options are shown in a nested list. createViewHolder
 * sets up that nested list once with a vertical layout and a multi-choice adapter.
 * onBindViewHolder maps the item's options into choice rows, marks those found in the selected
 * answers, and submits them. A click on any choice becomes an OptionSelected action for the
 * current question, and the heading, selection-limit hint and error line are refreshed from the
 * item on each bind.
 */
package com.zenderex.app.jobs.knockoutquestions.renderer

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import answers.Answer
import com.alsatro.design.views.choicelist.AnswerSelectionMode
import com.alsatro.design.views.choicelist.ChoiceItem
import com.alsatro.design.views.choicelist.ChoiceListAdapter
import com.zenderex.app.jobs.knockoutquestions.KnockoutAction
import databinding.ItemKnockoutQuestionsMultiChoiceListBinding as MultiChoiceBinding
import items.MultiChoiceItem
import com.lorsalin.jobr.R.layout as LayoutResources
import viewextensions.setVisible

class MultiChoiceComponentRenderer :
    ComponentRenderer<MultiChoiceComponentRenderer.MultiChoiceViewHolder, MultiChoiceItem> {
    private val requirementFormatter =
        multiChoiceFormatter()

    override val layoutId: Int
        get() = layoutRes

    private fun bindRequirements(
        requirements: TextView,
        minSelection: Int?,
        maxSelection: Int?,
    ) {
        // Shown when either limit exists, e.g. minSelection 1 with no maxSelection still shows the
        // hint.
        requirements.setVisible(minSelection != null || maxSelection != null)
        requirements.text =
            requirementFormatter.format(
                requirements.context,
                minSelection,
                maxSelection,
            )
    }

    override fun onBindViewHolder(
        viewHolder: MultiChoiceViewHolder,
        item: MultiChoiceItem,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) {
        viewHolder.binding.title.text =
            formatRequirementHeading(item.requirementKind, item.requirementValue)

        bindRequirements(viewHolder.binding.requirements, item.minSelection, item.maxSelection)

        // Each choice id is derived from the question id together with the option id, while value
        // keeps the plain option id for the click callback.
        val answers =
            item.options.map { option ->
                ChoiceItem(
                    id = item.id + option.id,
                    header = option.text,
                    value = option.id,
                    answerChoice = item.selectedAnswers.contains(option),
                )
            }
        (viewHolder.binding.choices.adapter as ChoiceListAdapter).apply {
            // The cast relies on createViewHolder installing a ChoiceListAdapter; the listener is
            // replaced on each bind, so clicks name this item's question.
            setOnChoiceClickListener {
                actionHandler?.invoke(
                    KnockoutAction.OptionSelected(
                        questionId = item.id,
                        answer = Answer(id = it.value, text = it.header),
                    ),
                )
            }
            // Drops cached row views before the new list is submitted, so no row view kept from an
            // earlier bind is reused.
            viewHolder.binding.choices.recycledViewPool.clear()
            submitList(answers)
        }

        // Text is set even when errorText is null, but the next line then hides the view.
        viewHolder.binding.error.text = item.errorText.toString()
        viewHolder.binding.error.setVisible(item.errorText != null)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): MultiChoiceViewHolder {
        val binding = MultiChoiceBinding.inflate(inflater, parent, false)
        val rvConfig = binding.choices
        rvConfig.layoutManager =
            LinearLayoutManager(
                rvConfig.context,
                LinearLayoutManager.VERTICAL,
                false,
            )
        rvConfig.setHasFixedSize(true)
        rvConfig.adapter = ChoiceListAdapter(AnswerSelectionMode.MultiChoice)
        // Without an item animator, checked-state changes show at once with no change animation.
        rvConfig.itemAnimator = null
        return MultiChoiceViewHolder(binding)
    }

    companion object {
        @LayoutRes
        private val layoutRes = LayoutResources.multiChoiceComponent
    }

    class MultiChoiceViewHolder(
        val binding: MultiChoiceBinding,
    ) : RecyclerView.ViewHolder(binding.root)
}
