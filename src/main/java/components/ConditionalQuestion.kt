package components

/**
 * A question that may be asked only under a [condition] on another question's answer: while the
 * condition holds it is [required], else it may be left unanswered. [answerValues] are the values
 * of its answer so far (none while unanswered), as they are sent and as conditions compare them.
 */
sealed interface ConditionalQuestion : KnockoutQuestion {
    val required: Boolean
    val condition: Condition?
    val answerValues: List<String>
}

/**
 * Holds when the question [questionId] was answered with [value].
 */
data class Condition(
    val questionId: String,
    val value: String,
) {
    fun matches(question: ConditionalQuestion): Boolean =
        question.id == questionId && value in question.answerValues
}
