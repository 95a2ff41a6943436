/*
 * Validates a picked date: a missing date fails only when required and visible, while a set date
 * fails if it lies before minDate or after maxDate.
 */
package com.zenderex.app.jobs.knockoutquestions.validation

import components.DatePickerComponent

internal class DatePickerValidator : Validator<DatePickerComponent> {
    override fun validateValue(value: DatePickerComponent): ValidationResult? {
        val date = value.date
        return when {
            date == null && value.isRequired && value.isVisible -> ValidationResult.Error.Required
            date == null -> null
            // The date bounds are checked even when the component is hidden, unlike the Required
            // case.
            value.minDate != null && date.isBefore(value.minDate) -> ValidationResult.Error.DateBefore
            value.maxDate != null && date.isAfter(value.maxDate) -> ValidationResult.Error.DateAfter
            else -> null
        }
    }
}
