package com.zenderex.app.jobs.knockoutquestions.renderer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenderex.app.jobs.knockoutquestions.KnockoutAction
import com.zenderex.app.jobs.knockoutquestions.domain.DataType
import com.zenderex.app.util.formatDate
import components.AnswerComponent
import components.BooleanComponent
import components.CheckboxComponent
import components.DateInputComponent
import components.DatePickerComponent
import components.DropdownComponent
import components.FileUploadComponent
import components.LongTextComponent
import components.MultiSelectComponent
import components.NumberComponent
import components.SelectableComponent
import components.ShortTextComponent
import components.SimpleQuestionComponent
import databinding.ItemKnockoutInformationBinding
import databinding.ItemKnockoutQuestionsCheckboxBinding
import databinding.ItemKnockoutQuestionsSubmitApplicationBinding
import items.DatePickerItem
import items.FileUploadItem
import items.LongTextItem
import items.MultiChoiceItem
import items.RequirementKind
import bb.ChoiceItem
import bb.ShortTextItem
import com.lorsalin.jobr.R
import viewextensions.setVisible

/*
 * The renderers of the questions of the knockout questions screen, one per kind of question
 * (components.KnockoutQuestion). Where a row of the same look exists, the question is handed to
 * its renderer as that row's item; the rest draw their own rows.
 */

private fun requirementKind(required: Boolean) = if (required) RequirementKind.Required else RequirementKind.Optional

/**
 * Draws an information text: nothing to answer.
 */
class InformationRenderer : ComponentRenderer<InformationRenderer.ViewHolder, SimpleQuestionComponent> {
    override val layoutId: Int
        get() = R.layout.item_knockout_information

    class ViewHolder(val binding: ItemKnockoutInformationBinding) : RecyclerView.ViewHolder(binding.root)

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(ItemKnockoutInformationBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        item: SimpleQuestionComponent,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) {
        viewHolder.binding.text.text = item.text
    }
}

/**
 * Draws a statement to tick; ticking or unticking it is reported as [KnockoutAction.CheckboxToggled].
 */
class CheckboxRenderer : ComponentRenderer<CheckboxRenderer.ViewHolder, CheckboxComponent> {
    override val layoutId: Int
        get() = R.layout.item_knockout_questions_checkbox

    class ViewHolder(val binding: ItemKnockoutQuestionsCheckboxBinding) : RecyclerView.ViewHolder(binding.root)

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(ItemKnockoutQuestionsCheckboxBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        item: CheckboxComponent,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) {
        with(viewHolder.binding) {
            // The listener is dropped while the bound state is written, so only the user's taps
            // are reported.
            checkbox.setOnCheckedChangeListener(null)
            checkbox.text = RequirementText.buildLabel(item.text, item.isRequired)
            checkbox.isChecked = item.isChecked
            checkbox.setOnCheckedChangeListener { _, checked ->
                actionHandler?.invoke(KnockoutAction.CheckboxToggled(item.id, checked))
            }
            error.text = item.error
            error.setVisible(item.error != null)
        }
    }
}

/**
 * Draws the submit button, which takes taps only while the row is selected.
 */
class SubmitApplicationRenderer : ComponentRenderer<SubmitApplicationRenderer.ViewHolder, SelectableComponent> {
    override val layoutId: Int
        get() = R.layout.item_knockout_questions_submit_application

    class ViewHolder(val binding: ItemKnockoutQuestionsSubmitApplicationBinding) : RecyclerView.ViewHolder(binding.root)

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(ItemKnockoutQuestionsSubmitApplicationBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        item: SelectableComponent,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) {
        with(viewHolder.binding.submitButton) {
            text = item.text
            isEnabled = item.selected
            setOnClickListener { actionHandler?.invoke(KnockoutAction.SubmitClicked) }
        }
    }
}

/**
 * Draws a text answer as a long-answer row.
 */
class AnswerComponentRenderer :
    ComponentRenderer<LongTextComponentRenderer.LongTextViewHolder, AnswerComponent> {
    private val renderer = LongTextComponentRenderer()

    override val layoutId: Int
        get() = renderer.layoutId

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        renderer.createViewHolder(inflater, parent)

    override fun onBindViewHolder(
        viewHolder: LongTextComponentRenderer.LongTextViewHolder,
        item: AnswerComponent,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) = renderer.onBindViewHolder(
        viewHolder,
        LongTextItem(
            id = item.id,
            requirementKind = requirementKind(item.required),
            requirementValue = item.text,
            answerText = item.value,
            minLength = item.minLength,
            maxLength = item.maxLength,
            // The field is written only where it differs from the answer, so typing is not undone
            // and the write is not reported back as an edit.
            prefilled = true,
            errorText = item.error,
        ),
        actionHandler,
    )
}

/**
 * Draws a free-text question of several lines as a long-answer row.
 */
class LongTextQuestionRenderer :
    ComponentRenderer<LongTextComponentRenderer.LongTextViewHolder, LongTextComponent> {
    private val renderer = LongTextComponentRenderer()

    override val layoutId: Int
        get() = renderer.layoutId

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        renderer.createViewHolder(inflater, parent)

    override fun onBindViewHolder(
        viewHolder: LongTextComponentRenderer.LongTextViewHolder,
        item: LongTextComponent,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) = renderer.onBindViewHolder(
        viewHolder,
        LongTextItem(
            id = item.id,
            requirementKind = requirementKind(item.isRequired),
            requirementValue = item.label,
            answerText = item.text,
            minLength = item.minLength,
            maxLength = item.maxLength,
            // The field is written only where it differs from the answer, so typing is not undone
            // and the write is not reported back as an edit.
            prefilled = true,
            errorText = null,
        ),
        actionHandler,
    )
}

/**
 * Draws a number question as a short-answer row that takes numbers of its data type.
 */
class NumberComponentRenderer :
    ComponentRenderer<ShortTextComponentRenderer.ShortTextViewHolder, NumberComponent> {
    private val renderer = ShortTextComponentRenderer()

    override val layoutId: Int
        get() = renderer.layoutId

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        renderer.createViewHolder(inflater, parent)

    override fun onBindViewHolder(
        viewHolder: ShortTextComponentRenderer.ShortTextViewHolder,
        item: NumberComponent,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) = renderer.onBindViewHolder(
        viewHolder,
        ShortTextItem(
            id = item.id,
            label = item.text,
            isRequired = item.required,
            dataType = item.dataType,
            minValue = item.min,
            maxValue = item.max,
            answer = item.value,
            // The field is written only where it differs from the answer, so typing is not undone.
            isEditing = true,
            error = item.error,
        ),
        actionHandler,
    )
}

/**
 * Draws a typed date as a short-answer row.
 */
class DateInputComponentRenderer :
    ComponentRenderer<ShortTextComponentRenderer.ShortTextViewHolder, DateInputComponent> {
    private val renderer = ShortTextComponentRenderer()

    override val layoutId: Int
        get() = renderer.layoutId

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        renderer.createViewHolder(inflater, parent)

    override fun onBindViewHolder(
        viewHolder: ShortTextComponentRenderer.ShortTextViewHolder,
        item: DateInputComponent,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) = renderer.onBindViewHolder(
        viewHolder,
        ShortTextItem(
            id = item.id,
            label = item.text,
            isRequired = item.required,
            dataType = DataType.String,
            minValue = null,
            maxValue = null,
            answer = item.value,
            isEditing = true,
            error = item.error,
        ),
        actionHandler,
    )
}

/**
 * Draws a one-line text or number question as a short-answer row.
 */
class ShortTextQuestionRenderer :
    ComponentRenderer<ShortTextComponentRenderer.ShortTextViewHolder, ShortTextComponent> {
    private val renderer = ShortTextComponentRenderer()

    override val layoutId: Int
        get() = renderer.layoutId

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        renderer.createViewHolder(inflater, parent)

    override fun onBindViewHolder(
        viewHolder: ShortTextComponentRenderer.ShortTextViewHolder,
        item: ShortTextComponent,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) = renderer.onBindViewHolder(
        viewHolder,
        ShortTextItem(
            id = item.id,
            label = item.label,
            isRequired = item.isRequired,
            dataType = item.dataType,
            minValue = item.minLength,
            maxValue = item.maxLength,
            answer = item.text,
            isEditing = true,
            error = null,
        ),
        actionHandler,
    )
}

/**
 * Draws a dropdown question as a single-choice list of its options.
 */
class DropdownComponentRenderer :
    ComponentRenderer<SingleChoiceListComponentRenderer.SingleChoiceViewHolder, DropdownComponent> {
    private val renderer = SingleChoiceListComponentRenderer()

    override val layoutId: Int
        get() = renderer.layoutId

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        renderer.createViewHolder(inflater, parent)

    override fun onBindViewHolder(
        viewHolder: SingleChoiceListComponentRenderer.SingleChoiceViewHolder,
        item: DropdownComponent,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) {
        val answers = item.options.map { ab.Answer(title = it.text, value = it.value) }
        renderer.onBindViewHolder(
            viewHolder,
            ChoiceItem(
                id = item.id,
                label = item.text,
                isRequired = item.required,
                answers = answers,
                selectedAnswer = answers.firstOrNull { it.value == item.selected },
                error = item.error,
            ),
            actionHandler,
        )
    }
}

/**
 * Draws a yes-or-no question as a single-choice list of yes ("true") and no ("false").
 */
class BooleanComponentRenderer :
    ComponentRenderer<SingleChoiceListComponentRenderer.SingleChoiceViewHolder, BooleanComponent> {
    private val renderer = SingleChoiceListComponentRenderer()

    override val layoutId: Int
        get() = renderer.layoutId

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        renderer.createViewHolder(inflater, parent)

    override fun onBindViewHolder(
        viewHolder: SingleChoiceListComponentRenderer.SingleChoiceViewHolder,
        item: BooleanComponent,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) {
        val context = viewHolder.itemView.context
        val yes = ab.Answer(title = context.getString(R.string.yes), value = true.toString())
        val no = ab.Answer(title = context.getString(R.string.no), value = false.toString())
        renderer.onBindViewHolder(
            viewHolder,
            ChoiceItem(
                id = item.id,
                label = item.text,
                isRequired = item.required,
                answers = listOf(yes, no),
                selectedAnswer = yes.takeIf { item.selected },
                error = item.error,
            ),
            actionHandler,
        )
    }
}

/**
 * Draws a multi-select question as a multi-choice list of its options.
 */
class MultiSelectComponentRenderer :
    ComponentRenderer<MultiChoiceComponentRenderer.MultiChoiceViewHolder, MultiSelectComponent> {
    private val renderer = MultiChoiceComponentRenderer()

    override val layoutId: Int
        get() = renderer.layoutId

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        renderer.createViewHolder(inflater, parent)

    override fun onBindViewHolder(
        viewHolder: MultiChoiceComponentRenderer.MultiChoiceViewHolder,
        item: MultiSelectComponent,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) {
        val options = item.options.map { answers.Answer(id = it.value, text = it.text) }
        renderer.onBindViewHolder(
            viewHolder,
            MultiChoiceItem(
                id = item.id,
                requirementKind = requirementKind(item.required),
                requirementValue = item.text,
                options = options,
                selectedAnswers = options.filter { it.id in item.selectedOptions },
                minSelection = item.minSelections,
                maxSelection = item.maxSelections,
                errorText = item.error,
            ),
            actionHandler,
        )
    }
}

/**
 * Draws a date question as a date picker row.
 */
internal class DatePickerComponentRenderer :
    ComponentRenderer<DatePickerRenderer.ViewHolder, DatePickerComponent> {
    private val renderer = DatePickerRenderer()

    override val layoutId: Int
        get() = renderer.layoutId

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        renderer.createViewHolder(inflater, parent)

    override fun onBindViewHolder(
        viewHolder: DatePickerRenderer.ViewHolder,
        item: DatePickerComponent,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) = renderer.onBindViewHolder(
        viewHolder,
        DatePickerItem(
            id = item.id,
            selectedDate = item.date,
            minDate = item.minDate,
            maxDate = item.maxDate,
            minValue = item.minDate?.let { formatDate(it) },
            maxValue = item.maxDate?.let { formatDate(it) },
            error = item.error,
        ),
        actionHandler,
    )
}

/**
 * Draws a file-upload question: its files (those still uploading marked as loading), the upload
 * button and its errors. At least one file is asked for where the question is required.
 */
class FileUploadQuestionRenderer :
    ComponentRenderer<FileUploadComponentRenderer.FileUploadViewHolder, FileUploadComponent> {
    private val renderer = FileUploadComponentRenderer()

    override val layoutId: Int
        get() = renderer.layoutId

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        renderer.createViewHolder(inflater, parent)

    override fun onBindViewHolder(
        viewHolder: FileUploadComponentRenderer.FileUploadViewHolder,
        item: FileUploadComponent,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) = renderer.onBindViewHolder(
        viewHolder,
        FileUploadItem(
            id = item.id,
            header = item.text,
            subHeader = "",
            required = item.required,
            infoIconId = item.id,
            uploadedFiles = item.uploadedFiles.map {
                files.UploadedFile(id = it.itemId, name = it.name, isLoading = it.isUploading)
            },
            minFileCount = if (item.required) 1 else 0,
            maxFileCount = item.maxFiles,
            errors = item.errors,
        ),
        actionHandler,
    )
}
