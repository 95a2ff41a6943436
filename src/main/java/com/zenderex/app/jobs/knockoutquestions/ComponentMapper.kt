/*
 * Builds one screen component per questionnaire question. The component is chosen by the
 * question's subtype, and for Text questions also by its data type. Every component gets the
 * question key as its id, its text, its required flag and its mapped condition. The question's min
 * and max become length, value, selection, date or file-count bounds, depending on the component.
 * Date rows start with no value and file rows with no uploaded files. The only state is
 * stringsProvider, used for the submit row's label.
 */
package com.zenderex.app.jobs.knockoutquestions

import com.lorsalin.jobr.R
import com.zenderex.app.jobs.knockoutquestions.domain.DataType
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionnaire
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionnaire.Question
import components.AnswerComponent
import components.CheckboxComponent
import components.Condition
import components.DatePickerComponent
import components.DropdownComponent
import components.FileUploadComponent
import components.KnockoutQuestion
import components.MultiSelectComponent
import components.NumberComponent
import components.SelectableComponent
import components.SimpleQuestionComponent
import strings.StringsProvider

/**
 * Turns a questionnaire's questions into the rows of the knockout questions screen, in their
 * order, followed by the submit row ("submit-application").
 */
class ComponentMapper(
    private val stringsProvider: StringsProvider,
) {

    /**
     * Because the submit row is appended after the mapped questions, it is always the last row and
     * is created already selected. An empty question list yields just the submit row; three
     * questions yield four rows.
     */
    fun map(questions: List<Question>): List<KnockoutQuestion> =
        questions.map(::mapQuestion) + SelectableComponent(
            id = SUBMIT_APPLICATION_ID,
            text = stringsProvider.getString(R.string.submitApplication),
            selected = true,
        )

    /**
     * Every branch copies key to id and text unchanged. The branches differ only in the component
     * built and in what min and max mean for it.
     */
    private fun mapQuestion(question: Question): KnockoutQuestion {
        // This is mapped once and shared by every branch. For example, a required question
        // conditioned on parent "q1" comes out with Condition(questionId = "q1", ...) and required
        // = false.
        val condition = question.condition?.let(::mapCondition)
        // A question asked under a condition is required only once its condition holds (the view
        // model works that out as answers come in).
        val required = question.required && condition == null
        // This when has no else, so it covers every Question subtype. A new subtype needs a branch
        // here before the code compiles; the same holds for the DataType cases inside.
        return when (question) {
            is Question.Text -> when (question.dataType) {
                // String text questions share AnswerComponent with TextArea. Here min and max are
                // character-length limits.
                DataType.String -> AnswerComponent(
                    id = question.key,
                    text = question.text,
                    required = required,
                    minLength = question.min,
                    maxLength = question.max,
                    condition = condition,
                )
                // Integer and Decimal share one numeric row. The dataType is passed along, and min
                // and max are value bounds rather than lengths.
                DataType.Integer,
                DataType.Decimal,
                -> NumberComponent(
                    id = question.key,
                    text = question.text,
                    required = required,
                    dataType = question.dataType,
                    min = question.min,
                    max = question.max,
                    condition = condition,
                )
            }
            is Question.TextArea -> AnswerComponent(
                id = question.key,
                text = question.text,
                required = required,
                minLength = question.min,
                maxLength = question.max,
                condition = condition,
            )
            is Question.Select -> DropdownComponent(
                id = question.key,
                text = question.text,
                required = required,
                options = question.options,
                condition = condition,
            )
            is Question.MultiSelect -> MultiSelectComponent(
                id = question.key,
                text = question.text,
                required = required,
                options = question.options,
                minSelections = question.min,
                maxSelections = question.max,
                condition = condition,
            )
            is Question.Date -> DatePickerComponent(
                id = question.key,
                text = question.text,
                value = null,
                required = required,
                minDate = question.min,
                maxDate = question.max,
                condition = condition,
            )
            is Question.Document -> FileUploadComponent(
                id = question.key,
                text = question.text,
                uploadedFiles = emptyList(),
                required = required,
                // No maximum given: as many files as the user attaches.
                maxFiles = question.max ?: Int.MAX_VALUE,
                condition = condition,
            )
            is Question.Checkbox -> CheckboxComponent(
                id = question.key,
                text = question.text,
                required = required,
                condition = condition,
            )
            is Question.Information -> SimpleQuestionComponent(
                id = question.key,
                text = question.text,
                required = required,
                condition = condition,
            )
        }
    }

    /**
     * Only the parent question's key and the expected value are carried over, as questionId and
     * value.
     */
    private fun mapCondition(condition: KnockoutQuestionnaire.Condition) =
        Condition(questionId = condition.parentQuestionKey, value = condition.value)

    private companion object {
        // This id belongs only to the appended submit row; question rows take their ids from the
        // question keys.
        const val SUBMIT_APPLICATION_ID = "submit-application"
    }
}
