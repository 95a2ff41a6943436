/*
 * Wraps a text predicate as a rule; notEmpty rejects empty and whitespace-only strings.
 */
package com.zenderex.app.util.validation

data class TextValidation(val validator: (String) -> Boolean) {

    companion object {
        fun notEmpty(): TextValidation {
            return TextValidation {
                it.isNotBlank()
            }
        }
    }
}
