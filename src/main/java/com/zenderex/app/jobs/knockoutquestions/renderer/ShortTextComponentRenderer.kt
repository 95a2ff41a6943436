/*
 * Renders a short free-text knockout question as a RecyclerView row and reports each user edit as
 * a KnockoutAction. createViewHolder inflates the binding, and the holder attaches one text
 * watcher for its whole lifetime. Each onBindViewHolder call goes through bindItem, which swaps in
 * a new change handler tied to the current item, writes the stored answer, and sets the
 * requirement hint, label, keyboard type and error. Programmatic writes go through updateInput,
 * which detaches the watcher so they are not reported back as user edits.
 */
package com.zenderex.app.jobs.knockoutquestions.renderer

import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bb.ShortTextItem
import bb.Item
import com.zenderex.app.jobs.knockoutquestions.KnockoutAction
import com.zenderex.app.jobs.knockoutquestions.domain.DataType
import textwatchers.SimpleTextWatcher
import com.lorsalin.jobr.R.layout as LayoutResources
import databinding.ItemKnockoutQuestionsShortTextBinding as ShortTextAnswerBinding
import viewextensions.setVisible as visible

class ShortTextComponentRenderer :
    ComponentRenderer<ShortTextComponentRenderer.ShortTextViewHolder, ShortTextItem> {
    private val textFormatter = FormatterProvider.textLengthFormatter()
    private val numberFormatter = FormatterProvider.numberRangeFormatter()

    companion object {
        private val viewType = LayoutResources.shortTextComponent
    }

    override val layoutId: Int
        get() = viewType

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ShortTextViewHolder {
        val binding = ShortTextAnswerBinding.inflate(inflater, parent, false)
        return ShortTextViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShortTextViewHolder, item: ShortTextItem, onAction: ((KnockoutAction) -> Unit)?) {
        bindItem(holder, item, onAction)
    }

    /**
     * The change handler is replaced before any text is written, so later user edits report
     * against this item's id.
     */
    fun bindItem(viewHolder: ShortTextViewHolder, item: ShortTextItem, actionHandler: ((KnockoutAction) -> Unit)?) {
        bindTextChanged(viewHolder, item, actionHandler)
        renderAnswer(viewHolder, item)

        val requirementView = viewHolder.binding.requirements
        renderRequirements(requirementView, item.dataType, item.minValue, item.maxValue)

        with(viewHolder.binding) {
            label.text = RequirementText.buildLabel(
                label = item.label, isRequired = item.isRequired
            )
            answerInput.apply {
                // The when covers every DataType. Integer input allows a minus sign, and Decimal
                // input also allows a decimal point.
                inputType = when (item.dataType) {
                    DataType.String -> InputType.TYPE_CLASS_TEXT
                    DataType.Integer -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                    DataType.Decimal -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
                imeOptions = EditorInfo.IME_ACTION_DONE
            }
            // This write runs with the watcher detached, like the write in renderAnswer, so the
            // handler does not receive the text.
            if (!item.isEditing) {
                // When the item is not being edited, the answer is written even if it already
                // matches. While editing, only renderAnswer's compare-guarded write applies.
                viewHolder.updateInput { it.setText(item.answer) }
            }
            answerLayout.error = item.error
            // A null error disables the error slot rather than showing empty error text.
            answerLayout.isErrorEnabled = item.error != null
        }
    }

    private fun renderAnswer(holder: ShortTextViewHolder, item: ShortTextItem) {
        // The field is left untouched when its text already equals the answer.
        holder.updateInput { view ->
            if (view.text.toString() != item.answer) view.setText(item.answer, TextView.BufferType.EDITABLE)
        }
    }

    private fun renderRequirements(
        view: TextView,
        dataType: DataType,
        minLength: Number?,
        maxLength: Number?
    ) {
        // The hint is hidden only when both bounds are null. One bound alone is enough to show it.
        if (minLength == null && maxLength == null) {
            view.visible(false)
        } else {
            view.visible(true)
            view.text = when (dataType) {
                DataType.String -> {
                    // String bounds are treated as lengths and truncated by toInt, so 3.9 becomes
                    // 3. Integer bounds are truncated the same way.
                    textFormatter.format(view.context, minLength?.toInt(), maxLength?.toInt())
                }

                DataType.Integer -> {
                    numberFormatter.format(view.context, minLength?.toInt(), maxLength?.toInt())
                }

                // Decimal bounds pass through toString, so fractional digits are kept, for example
                // 2.5 stays "2.5".
                DataType.Decimal -> numberFormatter.formatDecimal(
                    view.context,
                    minLength?.toString(),
                    maxLength?.toString()
                )
            }
        }
    }

    private fun bindTextChanged(
        holder: ShortTextViewHolder,
        item: ShortTextItem,
        actionHandler: ((KnockoutAction) -> Unit)?
    ) {
        // The lambda captures this bind's item. Blank text keeps the item's current error, and any
        // other text sends a null error. For example, with error "required", clearing the field
        // reports "required", while typing "a" reports null.
        holder.changeHandler = { text ->
            if (text.isBlank() && item.error != null) {
                actionHandler?.invoke(KnockoutAction.TextAnswerAction(item.id, text, item.error))
            } else {
                actionHandler?.invoke(KnockoutAction.TextAnswerAction(item.id, text, null))
            }
        }
    }

    class ShortTextViewHolder(val binding: ShortTextAnswerBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * This stays null until the first bind, and keystrokes before then are dropped.
         */
        var changeHandler: ((String) -> Unit)? = null

        private val textWatcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null CharSequence is reported as an empty string.
                changeHandler?.invoke((s ?: "").toString())
            }
        }

        init {
            // The watcher is added once per holder. Rebinding only swaps changeHandler, so
            // watchers never pile up on a recycled view.
            binding.answerInput.addTextChangedListener(textWatcher)
        }

        // Detaches the watcher while the block runs so programmatic changes are not reported as user input.
        fun updateInput(block: (TextView) -> Unit) {
            binding.answerInput.removeTextChangedListener(textWatcher)
            block.invoke(binding.answerInput)
            // The watcher is re-added only after the block returns normally.
            binding.answerInput.addTextChangedListener(textWatcher)
        }
    }
}
