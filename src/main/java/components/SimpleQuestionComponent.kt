package components

/**
 * Information shown among the questions, with nothing to answer.
 */
data class SimpleQuestionComponent(
    override val id: String,
    val text: String,
    override val required: Boolean,
    override val condition: Condition? = null,
) : ConditionalQuestion {
    override val answerValues: List<String> get() = emptyList()
}
