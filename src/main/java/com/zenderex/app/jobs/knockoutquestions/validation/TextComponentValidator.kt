/*
 * Validates text against its declared data type: blank text is settled first, then one of three
 * nested validators checks the rest. Strings are compared with their normalized form and then
 * measured by length, while integers and decimals are parsed and compared with minLength and
 * maxLength used as numeric bounds. Each nested validator returns its first failing rule or null.
 */
package com.zenderex.app.jobs.knockoutquestions.validation

import com.zenderex.app.jobs.knockoutquestions.domain.DataType
import normalization.Normalizer

internal class TextComponentValidator : Validator<TextComponentToValidate> {
    private val stringValidator = StringTextValidator()
    private val integerValidator = IntegerTextValidator()
    private val decimalValidator = DecimalTextValidator()

    override fun validateValue(value: TextComponentToValidate): ValidationResult? {
        return when {
            value.isRequired && value.text.isBlank() -> ValidationResult.Error.Required
            // Blank optional text skips every type check, so an empty integer field never yields
            // InvalidInput.
            value.text.isBlank() -> null
            else -> {
                // The when covers every DataType branch shown, so adding a type requires a new
                // branch here.
                when (value.dataType) {
                    DataType.String -> stringValidator.validateValue(value)
                    DataType.Integer -> integerValidator.validateValue(value)
                    DataType.Decimal -> decimalValidator.validateValue(value)
                }
            }
        }
    }

    /**
     * Here minLength and maxLength act as value bounds: with minLength 5, the text "4.5" gives
     * BelowMinimum.
     */
    private class DecimalTextValidator : Validator<TextComponentToValidate> {
        override fun validateValue(value: TextComponentToValidate): ValidationResult? {
            val min: Double? = value.minLength?.toDouble()
            val max: Double? = value.maxLength?.toDouble()
            // Text that does not parse, such as "1,5", yields InvalidInput before any bound is
            // considered.
            val number = value.text.toDoubleOrNull()
            return if (number != null) {
                // A null bound means no limit on that side, and the minimum is checked before the
                // maximum.
                val belowMin = min?.let { number < it } ?: false
                val aboveMax = max?.let { number > it } ?: false
                when {
                    belowMin -> ValidationResult.Error.BelowMinimum
                    aboveMax -> ValidationResult.Error.AboveMaximum
                    else -> null
                }
            } else {
                ValidationResult.Error.InvalidInput
            }
        }
    }

    private class IntegerTextValidator : Validator<TextComponentToValidate> {
        override fun validateValue(value: TextComponentToValidate): ValidationResult? {
            val min = value.minLength?.toInt()
            val max = value.maxLength?.toInt()
            // toIntOrNull rejects fractions and values outside Int range, so "3.0" or "9999999999"
            // gives InvalidInput.
            val number = value.text.toIntOrNull()
            return if (number != null) {
                val belowMin = min?.let { number < it } ?: false
                val aboveMax = max?.let { number > it } ?: false
                when {
                    belowMin -> ValidationResult.Error.BelowMinimum
                    aboveMax -> ValidationResult.Error.AboveMaximum
                    else -> null
                }
            } else {
                ValidationResult.Error.InvalidInput
            }
        }
    }

    private class StringTextValidator : Validator<TextComponentToValidate> {
        private val normalizer = Normalizer()
        override fun validateValue(value: TextComponentToValidate): ValidationResult? {
            val min = value.minLength?.toInt()
            val max = value.maxLength?.toInt()
            // Length counts the untrimmed text, so surrounding spaces count toward the minimum and
            // maximum.
            val belowMin = min?.let { value.text.length < it } ?: false
            val aboveMax = max?.let { value.text.length > it } ?: false
            // Any change the normalizer would make to the trimmed text marks it InvalidCharacters,
            // and this takes precedence over length errors.
            return if (value.text.trim() != normalizer.normalize(value.text.trim())) {
                ValidationResult.Error.InvalidCharacters
            } else {
                when {
                    belowMin -> ValidationResult.Error.TooShort
                    aboveMax -> ValidationResult.Error.TooLong
                    else -> null
                }
            }
        }
    }
}
