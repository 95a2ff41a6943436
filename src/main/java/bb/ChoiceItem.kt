package bb

import ab.Answer

/**
 * A single-choice question row: its [answers], the one chosen and the [error] shown, if any.
 */
data class ChoiceItem(
    override val id: String,
    val label: String,
    val isRequired: Boolean,
    val answers: List<Answer>,
    val selectedAnswer: Answer?,
    val error: String?,
) : Item
