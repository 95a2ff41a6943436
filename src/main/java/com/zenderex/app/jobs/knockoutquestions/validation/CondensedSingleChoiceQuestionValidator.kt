/*
 * Flags a condensed single-choice question as Required only when it is required, visible and has
 * no selected option; every other state passes.
 */
package com.zenderex.app.jobs.knockoutquestions.validation

import components.CondensedSingleChoiceComponent

internal class CondensedSingleChoiceQuestionValidator : Validator<CondensedSingleChoiceComponent> {
    override fun validateValue(value: CondensedSingleChoiceComponent): ValidationResult? {
        return when {
            value.selectedOption == null && value.isRequired && value.isVisible -> ValidationResult.Error.Required
            else -> null
        }
    }
}
