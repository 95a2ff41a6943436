package components

/**
 * A question answered with free text of several lines.
 */
data class LongTextComponent(
    override val id: String,
    val label: String,
    val text: String,
    val isRequired: Boolean,
    val minLength: Number?,
    val maxLength: Number?,
    val isVisible: Boolean = true,
) : KnockoutQuestion
