/*
 * Sends each knockout question to the validator for its kind and keeps only the failures, keyed by
 * question id. Dropdowns and multi-selects are first rebuilt as single- and multi-choice
 * components, and number and date inputs as typed-in text with bounds, so the existing validators
 * can check them. A fresh validator is made for each question, so none carries state from one
 * question to the next. The map has the shape that attachErrors in KnockoutQuestionsValidator
 * reads. If two questions share an id, toMap keeps the later one.
 */
package com.zenderex.app.jobs.knockoutquestions.validation

import com.zenderex.app.jobs.knockoutquestions.domain.DataType
import components.AnswerComponent
import components.BooleanComponent
import components.CheckboxComponent
import components.CondensedSingleChoiceComponent
import components.DateInputComponent
import components.DatePickerComponent
import components.DropdownComponent
import components.FileUploadComponent
import components.KnockoutQuestion
import components.LongTextComponent
import components.MultiChoiceComponent
import components.MultiSelectComponent
import components.NumberComponent
import components.SelectableComponent
import components.ShortTextComponent
import components.SimpleQuestionComponent
import components.SingleChoiceComponent

/**
 * The questions of [questions] whose answers do not pass their rules, by question id, each with
 * the first rule it breaks. Questions that pass are left out.
 */
fun findValidationErrors(questions: List<KnockoutQuestion>): Map<String, ValidationResult> =
    questions
        .mapNotNull { question -> validate(question)?.let { question.id to it } }
        .toMap()

/**
 * Null means either that the answer passes or that the kind takes no checked answer. The when has
 * no else branch, so a new subtype of KnockoutQuestion stops compiling until it gets a branch
 * here.
 */
private fun validate(question: KnockoutQuestion): ValidationResult? = when (question) {
    is AnswerComponent ->
        if (question.options.isEmpty()) {
            // An answer component without options is free text: its min and max lengths bound the
            // length of the text, and it is always checked as a string. A number input reuses the
            // same length fields for its value bounds and passes its own data type.
            TextComponentValidator().validateValue(
                TextComponentToValidate(
                    text = question.value,
                    isRequired = question.required,
                    maxLength = question.maxLength,
                    minLength = question.minLength,
                    dataType = DataType.String,
                ),
            )
        } else {
            // With options, the same component is a condensed multi-choice question, checked as a
            // whole by its own validator.
            CondensedMultiChoiceQuestionValidator().validateValue(question)
        }
    is NumberComponent -> TextComponentValidator().validateValue(
        TextComponentToValidate(
            text = question.value,
            isRequired = question.required,
            maxLength = question.max,
            minLength = question.min,
            dataType = question.dataType,
        ),
    )
    is DateInputComponent -> TextComponentValidator().validateValue(
        TextComponentToValidate(
            text = question.value,
            isRequired = question.required,
            maxLength = null,
            minLength = null,
            dataType = DataType.String,
        ),
    )
    is DropdownComponent -> SingleChoiceQuestionValidator().validateValue(
        SingleChoiceComponent(
            id = question.id,
            text = question.text,
            options = question.options.map { it.value },
            selectedOption = question.selected,
            isRequired = question.required,
        ),
    )
    is MultiSelectComponent -> MultiChoiceValidator().validateValue(
        MultiChoiceComponent(
            id = question.id,
            text = question.text,
            options = question.options.map { it.value },
            selectedOptions = question.selectedOptions,
            isRequired = question.required,
            minSelections = question.minSelections,
            maxSelections = question.maxSelections,
        ),
    )
    is CheckboxComponent -> CheckboxValidator().validateValue(question)
    is DatePickerComponent -> DatePickerValidator().validateValue(question)
    is FileUploadComponent -> FileUploadValidator().validateValue(question)
    is ShortTextComponent -> ShortTextComponentValidator().validateValue(question)
    is LongTextComponent -> LongTextComponentValidator().validateValue(question)
    is MultiChoiceComponent -> MultiChoiceValidator().validateValue(question)
    is SingleChoiceComponent -> SingleChoiceQuestionValidator().validateValue(question)
    is CondensedSingleChoiceComponent -> CondensedSingleChoiceQuestionValidator().validateValue(question)
    // A yes-or-no answer always has a value; information and the submit row take no answer.
    is BooleanComponent,
    is SimpleQuestionComponent,
    is SelectableComponent,
    -> null
}
