/*
 * Renders a single-choice knockout question as a nested vertical list and reports the tapped
 * option as a KnockoutAction. createViewHolder configures the inner RecyclerView once, giving it a
 * ChoiceListAdapter in single-choice mode. Each bind rebuilds the list entries from the item's
 * answers, marks the entry equal to selectedAnswer, installs a click listener tied to the current
 * item, and shows or hides the error.
 */
package com.zenderex.app.jobs.knockoutquestions.renderer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bb.ChoiceItem
import bb.Item
import com.alsatro.design.views.choicelist.AnswerSelectionMode
import com.zenderex.app.jobs.knockoutquestions.KnockoutAction
import ab.Answer
import com.lorsalin.jobr.R.layout as LayoutResources
import databinding.ItemKnockoutQuestionsSingleChoiceListBinding as SingleChoiceBinding
import viewextensions.setVisible as visible
import com.alsatro.design.views.choicelist.ChoiceItem as Choice
import com.alsatro.design.views.choicelist.ChoiceListAdapter

class SingleChoiceListComponentRenderer :
    ComponentRenderer<SingleChoiceListComponentRenderer.SingleChoiceViewHolder, ChoiceItem> {
    companion object {
        private val viewType = LayoutResources.singleChoiceListComponent
    }

    override val layoutId: Int
        get() = viewType

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): SingleChoiceViewHolder {
        val binding = SingleChoiceBinding.inflate(inflater, parent, false)
        // The list is configured once per holder. A null itemAnimator means list updates run
        // without item animations.
        binding.choices.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            adapter = ChoiceListAdapter(AnswerSelectionMode.SingleChoice)
            itemAnimator = null
        }
        return SingleChoiceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SingleChoiceViewHolder, item: ChoiceItem, onAction: ((KnockoutAction) -> Unit)?) {
        bindItem(holder, item, onAction)
    }

    fun bindItem(viewHolder: SingleChoiceViewHolder, item: ChoiceItem, actionHandler: ((KnockoutAction) -> Unit)?) {
        with(viewHolder.binding) {
            title.text = RequirementText.buildLabel(item.label, item.isRequired)
            (choices.adapter as ChoiceListAdapter).apply {
                // Each entry's id is the question id followed by the answer title, so "q1" and
                // "Yes" give "q1Yes". Answers that share a title share an id.
                val choiceItems = item.answers.map { answer ->
                    Choice(
                        id = item.id + answer.title,
                        header = answer.title,
                        value = answer.value,
                        answerChoice = answer == item.selectedAnswer
                    )
                }
                // The listener is set again on every bind, so it reports against the current item.
                // It rebuilds Answer from the tapped entry's header and value.
                setOnChoiceClickListener { choice ->
                    actionHandler?.invoke(
                        KnockoutAction.ChoiceAnswerAction(
                            item.id,
                            Answer(choice.header, choice.value)
                        )
                    )
                }
                // Cached row views are dropped before the new list is submitted.
                choices.recycledViewPool.clear()
                submitList(choiceItems)
            }
            error.text = item.error.toString()
            // Visibility follows whether error is null, and the text above is the error's string
            // form.
            error.visible(item.error != null)
        }
    }

    class SingleChoiceViewHolder(val binding: SingleChoiceBinding) : RecyclerView.ViewHolder(binding.root)
}
