package components

/**
 * A question answered by picking several options.
 */
data class MultiChoiceComponent(
    override val id: String,
    val text: String,
    val options: List<String>,
    val selectedOptions: List<String>,
    val isRequired: Boolean,
    val minSelections: Int?,
    val maxSelections: Int?,
    val isVisible: Boolean = true,
) : KnockoutQuestion
