/*
 * Reports Required only when the checkbox is required, visible and unchecked; every other state
 * passes with null.
 */
package com.zenderex.app.jobs.knockoutquestions.validation

import components.CheckboxComponent

internal class CheckboxValidator : Validator<CheckboxComponent> {
    override fun validateValue(value: CheckboxComponent): ValidationResult? {
        return when {
            value.isRequired && !value.isChecked && value.isVisible -> ValidationResult.Error.Required
            else -> null
        }
    }
}
