/*
 * Checks a multi-choice answer: a required, visible answer with nothing selected fails as
 * Required, and otherwise the selection count must respect optional minSelections and
 * maxSelections.
 */
package com.zenderex.app.jobs.knockoutquestions.validation

import components.MultiChoiceComponent

internal class MultiChoiceValidator : Validator<MultiChoiceComponent> {
    override fun validateValue(value: MultiChoiceComponent): ValidationResult? {
        return when {
            value.isRequired && value.selectedOptions.isEmpty() && value.isVisible -> ValidationResult.Error.Required
            // Empty but optional or hidden answers pass here, before any minimum is applied.
            value.selectedOptions.isEmpty() -> null
            value.minSelections != null && value.selectedOptions.size < value.minSelections -> ValidationResult.Error.TooFewSelections
            value.maxSelections != null && value.selectedOptions.size > value.maxSelections -> ValidationResult.Error.TooManySelections

            else -> null
        }
    }
}
