package components

import com.zenderex.app.jobs.knockoutquestions.domain.DataType

/**
 * A question answered with a number of [dataType] between [min] and [max]: [value] is the number
 * typed, [unit] the unit chosen with it; [answered] once the user has given one.
 */
data class NumberComponent(
    override val id: String,
    val text: String,
    override val required: Boolean,
    val dataType: DataType,
    val min: Number?,
    val max: Number?,
    val value: String = "",
    val unit: String? = null,
    val answered: Boolean = false,
    val error: String? = null,
    override val condition: Condition? = null,
) : ConditionalQuestion {
    override val answerValues: List<String>
        get() = if (answered && value.isNotBlank()) listOf(value) else emptyList()
}
