/*
 * Validates long text by reporting a blank, required, visible value as Required and otherwise
 * delegating to TextComponentValidator with the data type fixed to String.
 */
package com.zenderex.app.jobs.knockoutquestions.validation

import com.zenderex.app.jobs.knockoutquestions.domain.DataType
import components.LongTextComponent

internal class LongTextComponentValidator : Validator<LongTextComponent> {
    private val textValidator = TextComponentValidator()
    override fun validateValue(value: LongTextComponent): ValidationResult? {
        return when {
            // The delegate receives isRequired combined with visibility, so a hidden blank field
            // reaches it as optional and passes.
            value.isRequired && value.text.isBlank() && value.isVisible -> ValidationResult.Error.Required
            else -> textValidator.validateValue(
                TextComponentToValidate(
                    text = value.text,
                    isRequired = value.isRequired && value.isVisible,
                    maxLength = value.maxLength,
                    minLength = value.minLength,
                    dataType = DataType.String
                )
            )
        }
    }

}
