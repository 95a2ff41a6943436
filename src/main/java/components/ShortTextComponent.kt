package components

import com.zenderex.app.jobs.knockoutquestions.domain.DataType

/**
 * A question answered with one line of text or a number, as [dataType] says; the bounds are
 * lengths for text and values for numbers.
 */
data class ShortTextComponent(
    override val id: String,
    val label: String,
    val text: String,
    val isRequired: Boolean,
    val minLength: Number?,
    val maxLength: Number?,
    val dataType: DataType,
    val isVisible: Boolean = true,
) : KnockoutQuestion
