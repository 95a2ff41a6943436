/*
 * Reports Required only when the single-choice question is required, visible and has no selected
 * option; otherwise it passes.
 */
package com.zenderex.app.jobs.knockoutquestions.validation

import components.SingleChoiceComponent

internal class SingleChoiceQuestionValidator : Validator<SingleChoiceComponent> {
    override fun validateValue(value: SingleChoiceComponent): ValidationResult? {
        return when {
            value.selectedOption == null && value.isRequired && value.isVisible -> ValidationResult.Error.Required
            else -> null
        }
    }
}
