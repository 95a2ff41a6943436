/*
 * Keeps text in a MutableLiveData, forwards each emitted value to onChange, and checks every added
 * TextValidation each time isValid is read.
 */
package com.zenderex.app.util.validation

import androidx.lifecycle.MutableLiveData

class TextLiveData(default: String = "") {

    val text = MutableLiveData<String>(default)
    var onChange: ((String) -> Unit)? = null

    private val validations = mutableListOf<TextValidation>()

    val textValue: String
        get() = text.value ?: ""

    val isValid: Boolean
        get() = validateAll(validations, textValue)

    init {
        // This observer is never removed, and any value emitted before onChange is assigned is
        // dropped.
        text.observeForever {
            onChange?.invoke(textValue)
        }
    }

    private fun validateAll(validationList: List<TextValidation>, textValue: String): Boolean {
        // True when no rule rejects the text, and also when no rules were added.
        return validationList.firstOrNull { !it.validator.invoke(textValue) } == null
    }

    fun addValidation(validation: TextValidation): Boolean {
        return this.validations.add(validation)
    }
}
