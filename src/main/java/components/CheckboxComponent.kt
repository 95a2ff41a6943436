package components

/**
 * A statement the user confirms by ticking it.
 */
data class CheckboxComponent(
    override val id: String,
    val text: String,
    val isRequired: Boolean,
    val isChecked: Boolean,
    val isVisible: Boolean = true,
) : KnockoutQuestion
