/*
 * Turns validation results, keyed by question id, into readable text and sets it on a copy of each
 * failing question. The text depends on the error and, for bound errors, on the question's own
 * limits, written by the matching formatter. Questions without an entry come back unchanged, and
 * so do kinds the copy step does not list.
 */
package com.zenderex.app.jobs.knockoutquestions.validation

import android.content.Context
import com.lorsalin.jobr.R
import com.zenderex.app.jobs.knockoutquestions.domain.DataType
import com.zenderex.app.jobs.knockoutquestions.renderer.FormatterProvider
import com.zenderex.app.jobs.knockoutquestions.renderer.multiChoiceFormatter
import com.zenderex.app.jobs.knockoutquestions.renderer.provideRequirementFormatter
import components.AnswerComponent
import components.BooleanComponent
import components.CheckboxComponent
import components.DateInputComponent
import components.DatePickerComponent
import components.DropdownComponent
import components.FileUploadComponent
import components.KnockoutQuestion
import components.MultiSelectComponent
import components.NumberComponent

/**
 * Puts the text of each validation error on the question it belongs to, so the questionnaire
 * shows it under the question.
 */
class KnockoutQuestionsValidator(private val context: Context) {

    /**
     * [questions] with the text of their entry in [validationErrors] (by question id) as their
     * error; a file-upload question gets it added to its errors. The others are returned as they
     * are.
     */
    fun attachErrors(
        questions: List<KnockoutQuestion>,
        validationErrors: Map<String, ValidationResult>,
    ): List<KnockoutQuestion> = questions.map { question ->
        val result = validationErrors[question.id] ?: return@map question
        val message = message(question, result)
        // Each kind needs its own copy call, since copy belongs to each data class. A file upload
        // keeps a list of errors: the text is appended and distinct drops a repeat, so attaching
        // the same result twice leaves one entry.
        when (question) {
            is AnswerComponent -> question.copy(error = message)
            is NumberComponent -> question.copy(error = message)
            is DateInputComponent -> question.copy(error = message)
            is DatePickerComponent -> question.copy(error = message)
            is DropdownComponent -> question.copy(error = message)
            is MultiSelectComponent -> question.copy(error = message)
            is CheckboxComponent -> question.copy(error = message)
            is BooleanComponent -> question.copy(error = message)
            is FileUploadComponent -> question.copy(errors = (question.errors + message).distinct())
            else -> question
        }
    }

    /**
     * The when has no else branch, so a new error type must get a message here before the code
     * compiles.
     */
    private fun message(question: KnockoutQuestion, result: ValidationResult): String = when (result) {
        ValidationResult.Error.Required -> context.getString(R.string.base_field_required)
        // Both count errors show the allowed range, not which side was broken. A kind without
        // selection bounds gets an empty message.
        ValidationResult.Error.TooFewSelections,
        ValidationResult.Error.TooManySelections,
        -> selectionBounds(question)
        // Date errors have text only for a date picker; any other question gets an empty message.
        ValidationResult.Error.DateBefore,
        ValidationResult.Error.DateAfter,
        -> (question as? DatePickerComponent)
            ?.let { provideRequirementFormatter().format(context, it.minDate, it.maxDate) }
            .orEmpty()
        is ValidationResult.Error.MaximumNumberOfAttachments ->
            context.getString(R.string.uploadUpToLimit, result.maxFiles)
        ValidationResult.Error.BelowMinimum,
        ValidationResult.Error.AboveMaximum,
        -> valueBounds(question)
        // When the range text is empty, as it always is for a question that is not a number input,
        // a generic invalid-number text is shown instead.
        ValidationResult.Error.InvalidInput ->
            valueBounds(question).ifEmpty { context.getString(R.string.knockout_questions_invalid_number) }
        ValidationResult.Error.InvalidCharacters -> context.getString(R.string.knockout_questions_invalid_characters)
        // Length errors have text only for an answer component, and its lengths are narrowed to
        // Int for the formatter.
        ValidationResult.Error.TooShort,
        ValidationResult.Error.TooLong,
        -> (question as? AnswerComponent)
            ?.let { FormatterProvider.textLengthFormatter().format(context, it.minLength?.toInt(), it.maxLength?.toInt()) }
            .orEmpty()
    }

    private fun selectionBounds(question: KnockoutQuestion): String = when (question) {
        is MultiSelectComponent -> multiChoiceFormatter().format(context, question.minSelections, question.maxSelections)
        is AnswerComponent -> multiChoiceFormatter().format(context, question.minSelections, question.maxSelections)
        else -> ""
    }

    /**
     * Decimal questions pass their bounds as strings, so a bound of 2.5 stays 2.5. Other types go
     * through toInt, which drops any fraction.
     */
    private fun valueBounds(question: KnockoutQuestion): String {
        if (question !is NumberComponent) return ""
        val formatter = FormatterProvider.numberRangeFormatter()
        return when (question.dataType) {
            DataType.Decimal -> formatter.formatDecimal(context, question.min?.toString(), question.max?.toString())
            else -> formatter.format(context, question.min?.toInt(), question.max?.toInt())
        }
    }
}
