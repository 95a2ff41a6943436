/*
 * Binds a free-text question row: an editable answer field, a heading, an optional length hint and
 * an error state. The view holder owns one text watcher that forwards each edit to a per-bind
 * handler. setTextChangedListener replaces that handler on every bind, so edits reach the current
 * item as AnswerTextChanged actions. Programmatic text updates go through renderAnswer, which
 * detaches the watcher while writing, so a bind never reports the stored answer back as a user
 * edit.
 */
package com.zenderex.app.jobs.knockoutquestions.renderer

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.zenderex.app.jobs.knockoutquestions.KnockoutAction
import databinding.ItemKnockoutQuestionsLongTextBinding as LongTextAnswerBinding
import items.LongTextItem
import com.lorsalin.jobr.R.layout as LayoutResources
import textwatchers.SimpleTextWatcher
import viewextensions.setVisible

class LongTextComponentRenderer :
    ComponentRenderer<LongTextComponentRenderer.LongTextViewHolder, LongTextItem> {
    private val requirementFormatter = longTextFormatter()

    override val layoutId: Int
        get() = layoutRes

    private fun renderAnswer(
        viewHolder: LongTextViewHolder,
        item: LongTextItem,
    ) = viewHolder.renderAnswer {
        // Only writes when the field differs from the stored answer, so a field that already
        // matches is left as it is.
        if (text.toString() != item.answerText) {
            setText(item.answerText, TextView.BufferType.EDITABLE)
        }
    }

    private fun bindRequirements(
        requirements: TextView,
        minLength: Number?,
        maxLength: Number?,
    ) {
        // Shown when either bound exists, e.g. minLength 20 with no maxLength still shows the
        // hint.
        requirements.setVisible(minLength != null || maxLength != null)
        requirements.text =
            requirementFormatter.format(
                requirements.context,
                minLength?.toInt(),
                maxLength?.toInt(),
            )
    }

    private fun setTextChangedListener(
        viewHolder: LongTextViewHolder,
        item: LongTextItem,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) = with(viewHolder) {
        // Example: with errorText set, typing only spaces sends the spaces with that error kept,
        // while typing "abc" sends errorText null and so clears it.
        this.actionHandler = { textEntered: String ->
            // a blank answer keeps the current error
            if (textEntered.isBlank() && item.errorText != null) {
                actionHandler?.invoke(
                    KnockoutAction.AnswerTextChanged(
                        questionId = item.id,
                        answerText = textEntered,
                        errorText = item.errorText,
                    ),
                )
            } else {
                actionHandler?.invoke(
                    KnockoutAction.AnswerTextChanged(
                        questionId = item.id,
                        answerText = textEntered,
                        errorText = null,
                    ),
                )
            }
        }
    }

    override fun onBindViewHolder(
        viewHolder: LongTextViewHolder,
        item: LongTextItem,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) {
        // The handler is set before the answer is written, but renderAnswer detaches the watcher,
        // so that write is not reported through it.
        setTextChangedListener(viewHolder, item, actionHandler)
        renderAnswer(viewHolder, item)
        bindRequirements(viewHolder.binding.requirements, item.minLength, item.maxLength)
        viewHolder.binding.label.text =
            formatRequirementHeading(item.requirementKind, item.requirementValue)

        viewHolder.binding.answerLayout.apply {
            // limit the counter to the max length
            counterMaxLength = item.maxLength?.toInt() ?: 0
            viewHolder.binding.answerInput.apply {
                if (!item.prefilled) {
                    renderAnswer(viewHolder, item)
                }
            }
            // A null errorText clears the message and turns the error state off.
            error = item.errorText
            isErrorEnabled = item.errorText != null
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): LongTextViewHolder {
        val binding = LongTextAnswerBinding.inflate(inflater, parent, false)
        return LongTextViewHolder(binding)
    }

    companion object {
        @LayoutRes
        private val layoutRes = LayoutResources.longTextComponent
    }

    class LongTextViewHolder(
        val binding: LongTextAnswerBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the first bind, so edits made before then are dropped by the watcher.
         */
        var actionHandler: ((String) -> Unit)? = null

        private val textWatcher =
            object : SimpleTextWatcher() {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    actionHandler?.invoke(s?.toString().orEmpty())
                }
            }

        /**
         * The watcher is attached once for the holder's life; binds only swap actionHandler.
         */
        init {
            binding.answerInput.addTextChangedListener(textWatcher)
        }

        // the watcher is detached so that changes made by the block are not reported
        fun renderAnswer(block: TextView.() -> Unit) {
            binding.answerInput.apply {
                removeTextChangedListener(textWatcher)
                // Runs the block with the input field as receiver while no watcher is listening.
                block(binding.answerInput)
                addTextChangedListener(textWatcher)
            }
        }
    }
}
