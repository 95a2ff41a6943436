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

/**
 * A question drawn by a row renderer that exists: the question is handed to [renderer] as that
 * row's item ([toItem]).
 */
abstract class RowQuestionRenderer<VH : RecyclerView.ViewHolder, Q, I>(
    private val renderer: ComponentRenderer<VH, I>,
) : ComponentRenderer<VH, Q> {

    override val layoutId: Int
        get() = renderer.layoutId

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        renderer.createViewHolder(inflater, parent)

    override fun onBindViewHolder(viewHolder: VH, item: Q, actionHandler: ((KnockoutAction) -> Unit)?) =
        renderer.onBindViewHolder(viewHolder, toItem(item), actionHandler)

    protected abstract fun toItem(item: Q): I
}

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
    RowQuestionRenderer<LongTextComponentRenderer.LongTextViewHolder, AnswerComponent, LongTextItem>(LongTextComponentRenderer()) {
    override fun toItem(item: AnswerComponent) = LongTextItem(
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
    )
}

/**
 * Draws a free-text question of several lines as a long-answer row.
 */
class LongTextQuestionRenderer :
    RowQuestionRenderer<LongTextComponentRenderer.LongTextViewHolder, LongTextComponent, LongTextItem>(LongTextComponentRenderer()) {
    override fun toItem(item: LongTextComponent) = LongTextItem(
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
    )
}

/**
 * Draws a number question as a short-answer row that takes numbers of its data type.
 */
class NumberComponentRenderer :
    RowQuestionRenderer<ShortTextComponentRenderer.ShortTextViewHolder, NumberComponent, ShortTextItem>(ShortTextComponentRenderer()) {
    override fun toItem(item: NumberComponent) = ShortTextItem(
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
    )
}

/**
 * Draws a typed date as a short-answer row.
 */
class DateInputComponentRenderer :
    RowQuestionRenderer<ShortTextComponentRenderer.ShortTextViewHolder, DateInputComponent, ShortTextItem>(ShortTextComponentRenderer()) {
    override fun toItem(item: DateInputComponent) = ShortTextItem(
        id = item.id,
        label = item.text,
        isRequired = item.required,
        dataType = DataType.String,
        minValue = null,
        maxValue = null,
        answer = item.value,
        isEditing = true,
        error = item.error,
    )
}

/**
 * Draws a one-line text or number question as a short-answer row.
 */
class ShortTextQuestionRenderer :
    RowQuestionRenderer<ShortTextComponentRenderer.ShortTextViewHolder, ShortTextComponent, ShortTextItem>(ShortTextComponentRenderer()) {
    override fun toItem(item: ShortTextComponent) = ShortTextItem(
        id = item.id,
        label = item.label,
        isRequired = item.isRequired,
        dataType = item.dataType,
        minValue = item.minLength,
        maxValue = item.maxLength,
        answer = item.text,
        isEditing = true,
        error = null,
    )
}

/**
 * Draws a dropdown question as a single-choice list of its options.
 */
class DropdownComponentRenderer :
    RowQuestionRenderer<SingleChoiceListComponentRenderer.SingleChoiceViewHolder, DropdownComponent, ChoiceItem>(SingleChoiceListComponentRenderer()) {
    override fun toItem(item: DropdownComponent): ChoiceItem {
        val answers = item.options.map { ab.Answer(title = it.text, value = it.value) }
        return ChoiceItem(
            id = item.id,
            label = item.text,
            isRequired = item.required,
            answers = answers,
            selectedAnswer = answers.firstOrNull { it.value == item.selected },
            error = item.error,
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
                selectedAnswer = if (item.selected) yes else no,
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
    RowQuestionRenderer<MultiChoiceComponentRenderer.MultiChoiceViewHolder, MultiSelectComponent, MultiChoiceItem>(MultiChoiceComponentRenderer()) {
    override fun toItem(item: MultiSelectComponent): MultiChoiceItem {
        val options = item.options.map { answers.Answer(id = it.value, text = it.text) }
        return MultiChoiceItem(
            id = item.id,
            requirementKind = requirementKind(item.required),
            requirementValue = item.text,
            options = options,
            selectedAnswers = options.filter { it.id in item.selectedOptions },
            minSelection = item.minSelections,
            maxSelection = item.maxSelections,
            errorText = item.error,
        )
    }
}

/**
 * Draws a date question as a date picker row.
 */
internal class DatePickerComponentRenderer :
    RowQuestionRenderer<DatePickerRenderer.ViewHolder, DatePickerComponent, DatePickerItem>(DatePickerRenderer()) {
    override fun toItem(item: DatePickerComponent) = DatePickerItem(
        id = item.id,
        selectedDate = item.date,
        minDate = item.minDate,
        maxDate = item.maxDate,
        minValue = item.minDate?.let { formatDate(it) },
        maxValue = item.maxDate?.let { formatDate(it) },
        error = item.error,
    )
}

/**
 * Draws a file-upload question: its files (those still uploading marked as loading), the upload
 * button and its errors. At least one file is asked for where the question is required.
 */
class FileUploadQuestionRenderer :
    RowQuestionRenderer<FileUploadComponentRenderer.FileUploadViewHolder, FileUploadComponent, FileUploadItem>(FileUploadComponentRenderer()) {
    override fun toItem(item: FileUploadComponent) = FileUploadItem(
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
    )
}
