package components

/**
 * A row the user taps (the questionnaire's submit button): it takes taps only while [selected].
 */
data class SelectableComponent(
    override val id: String,
    val text: String,
    val selected: Boolean,
) : KnockoutQuestion {
    fun withSelected(selected: Boolean): SelectableComponent = copy(selected = selected)
}
