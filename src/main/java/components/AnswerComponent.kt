package components

/**
 * A question answered by picking several options from a compact list.
 */
data class AnswerComponent(
    override val id: String,
    val text: String,
    val options: List<String>,
    val selectedOptions: List<String>,
    val isRequired: Boolean,
    val minSelections: Int?,
    val maxSelections: Int?,
    val isVisible: Boolean = true,
) : KnockoutQuestion
