/*
 * Checks a condensed multi-choice answer: a required, visible answer with no selections fails as
 * Required, and otherwise the selection count is checked against optional minimum and maximum
 * bounds.
 */
package com.zenderex.app.jobs.knockoutquestions.validation

import components.AnswerComponent

internal class CondensedMultiChoiceQuestionValidator : Validator<AnswerComponent> {
    override fun validateValue(value: AnswerComponent): ValidationResult? {
        return when {
            value.selectedOptions.isEmpty() && value.isRequired && value.isVisible -> ValidationResult.Error.Required
            // An empty selection that is optional or hidden passes here, so the minimum never
            // flags an unanswered question.
            value.selectedOptions.isEmpty() -> null
            value.minSelections != null && value.selectedOptions.size < value.minSelections -> ValidationResult.Error.TooFewSelections
            value.maxSelections != null && value.selectedOptions.size > value.maxSelections -> ValidationResult.Error.TooManySelections
            else -> null
        }
    }
}
