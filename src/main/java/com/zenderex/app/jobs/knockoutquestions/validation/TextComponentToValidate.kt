package com.zenderex.app.jobs.knockoutquestions.validation

import com.zenderex.app.jobs.knockoutquestions.domain.DataType

/**
 * A typed-in answer with the bounds of its question: lengths for text, values for numbers.
 */
internal data class TextComponentToValidate(
    val text: String,
    val isRequired: Boolean,
    val maxLength: Number?,
    val minLength: Number?,
    val dataType: DataType,
)
