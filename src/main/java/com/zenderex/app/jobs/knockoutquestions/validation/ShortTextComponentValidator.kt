/*
 * Validates short text like the long-text validator but forwards the component's own dataType, so
 * the text may be checked as a string, an integer or a decimal.
 */
package com.zenderex.app.jobs.knockoutquestions.validation

import components.ShortTextComponent

internal class ShortTextComponentValidator : Validator<ShortTextComponent> {
    private val textValidator = TextComponentValidator()

    override fun validateValue(value: ShortTextComponent): ValidationResult? {
        return when {
            // isRequired is passed as required-and-visible, so a hidden blank field passes, while
            // hidden non-blank text is still checked for format and bounds.
            value.isRequired && value.text.isBlank() && value.isVisible -> ValidationResult.Error.Required
            else -> textValidator.validateValue(
                TextComponentToValidate(
                    text = value.text,
                    isRequired = value.isRequired && value.isVisible,
                    maxLength = value.maxLength,
                    minLength = value.minLength,
                    dataType = value.dataType,
                )
            )
        }
    }
}
