/*
 * Turns the questionnaire service's response into the app's questionnaire. `map` copies the id and
 * version, then hands each question to `mapQuestion`. `mapQuestion` picks the matching `Question`
 * type and uses small helpers for conditions, options and data types. The class holds no state, so
 * one instance can serve any number of calls.
 */
package com.zenderex.app.jobs.knockoutquestions.data

import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.CheckBoxQuestionDto
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.ConditionDto
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.DataTypeDto
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.DateQuestionDto
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.FileUploadQuestionDto
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.InformationQuestionDto
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.MultiSelectQuestionDto
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.OptionDto
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.QuestionDto
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.QuestionnaireDto
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.SelectQuestionDto
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.TextAreaQuestionDto
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.TextQuestionDto
import com.zenderex.app.jobs.knockoutquestions.domain.DataType
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionnaire
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionnaire.Question

/**
 * Maps the questionnaire service's questionnaire to the app's [KnockoutQuestionnaire], keeping
 * the questions' order.
 */
class KnockoutQuestionnaireMapper {

    /**
     * The service's `questionnaireVersion` becomes `version`. An empty question list gives a
     * questionnaire with no questions.
     */
    fun map(dto: QuestionnaireDto): KnockoutQuestionnaire = KnockoutQuestionnaire(
        id = dto.id,
        version = dto.questionnaireVersion,
        questions = dto.questions.map(::mapQuestion),
    )

    private fun mapQuestion(dto: QuestionDto): Question {
        // The condition is mapped once, before the branch, and shared by every question kind. It
        // is null when the service sends none.
        val condition = dto.condition?.let(::mapCondition)
        // Arguments are passed by position, so each must follow its constructor's order: key,
        // condition, text, required, then the kind's own fields. A `FileUploadQuestionDto` becomes
        // `Question.Document`, and only `Text` carries a data type. The `when` is an expression
        // with no `else`, so a new `QuestionDto` type must get a branch here.
        return when (dto) {
            is TextQuestionDto -> Question.Text(
                dto.questionKey, condition, dto.text, dto.required, mapDataType(dto.dataType), dto.min, dto.max,
            )
            is TextAreaQuestionDto -> Question.TextArea(
                dto.questionKey, condition, dto.text, dto.required, dto.min, dto.max,
            )
            is SelectQuestionDto -> Question.Select(
                dto.questionKey, condition, dto.text, dto.required, dto.options.map(::mapOption),
            )
            is MultiSelectQuestionDto -> Question.MultiSelect(
                dto.questionKey, condition, dto.text, dto.required, dto.options.map(::mapOption), dto.min, dto.max,
            )
            is DateQuestionDto -> Question.Date(
                dto.questionKey, condition, dto.text, dto.required, dto.min, dto.max,
            )
            is FileUploadQuestionDto -> Question.Document(
                dto.questionKey, condition, dto.text, dto.required, dto.min, dto.max,
            )
            is CheckBoxQuestionDto -> Question.Checkbox(dto.questionKey, condition, dto.text, dto.required)
            is InformationQuestionDto -> Question.Information(dto.questionKey, condition, dto.text, dto.required)
        }
    }

    private fun mapCondition(dto: ConditionDto) = KnockoutQuestionnaire.Condition(dto.parentQuestionKey, dto.value)

    private fun mapOption(dto: OptionDto) = KnockoutQuestionnaire.Option(dto.text, dto.value)

    /**
     * Maps each value to the one of the same name. With no `else`, a new `DataTypeDto` value needs
     * its own branch.
     */
    private fun mapDataType(dto: DataTypeDto): DataType = when (dto) {
        DataTypeDto.String -> DataType.String
        DataTypeDto.Integer -> DataType.Integer
        DataTypeDto.Decimal -> DataType.Decimal
    }
}
