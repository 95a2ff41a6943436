package components

/**
 * A yes-or-no question: [selected] is the answer so far.
 */
data class BooleanComponent(
    override val id: String,
    val text: String,
    override val required: Boolean,
    val selected: Boolean = false,
    val error: String? = null,
    override val condition: Condition? = null,
) : ConditionalQuestion {
    override val answerValues: List<String> get() = listOf(selected.toString())
}
