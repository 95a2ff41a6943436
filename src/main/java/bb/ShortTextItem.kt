package bb

import com.zenderex.app.jobs.knockoutquestions.domain.DataType

/**
 * A short-answer question row: its [answer] so far, its bounds (lengths for text, values for
 * numbers) and the [error] shown, if any. While [isEditing], the field keeps what is typed.
 */
data class ShortTextItem(
    override val id: String,
    val label: String,
    val isRequired: Boolean,
    val dataType: DataType,
    val minValue: Number?,
    val maxValue: Number?,
    val answer: String,
    val isEditing: Boolean,
    val error: String?,
) : Item
