package components

/**
 * A question answered by typing a date: [value] is the text typed so far.
 */
data class DateInputComponent(
    override val id: String,
    val text: String,
    override val required: Boolean,
    val value: String = "",
    val error: String? = null,
    override val condition: Condition? = null,
) : ConditionalQuestion {
    override val answerValues: List<String> get() = listOfNotNull(value.takeIf { it.isNotBlank() })
}
