package components

/**
 * A question answered by picking one option.
 */
data class SingleChoiceComponent(
    override val id: String,
    val text: String,
    val options: List<String>,
    val selectedOption: String?,
    val isRequired: Boolean,
    val isVisible: Boolean = true,
) : KnockoutQuestion
