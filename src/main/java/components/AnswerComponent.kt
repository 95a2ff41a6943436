package components

/**
 * A question answered with text ([value], between [minLength] and [maxLength] characters) or, when
 * it has [options], by picking between [minSelections] and [maxSelections] of them from a compact
 * list ([selectedOptions]).
 */
data class AnswerComponent(
    override val id: String,
    val text: String,
    override val required: Boolean,
    val value: String = "",
    val minLength: Number? = null,
    val maxLength: Number? = null,
    val options: List<String> = emptyList(),
    val selectedOptions: List<String> = emptyList(),
    val minSelections: Int? = null,
    val maxSelections: Int? = null,
    val error: String? = null,
    override val condition: Condition? = null,
    val isVisible: Boolean = true,
) : ConditionalQuestion {
    val isRequired: Boolean get() = required

    override val answerValues: List<String>
        get() = if (options.isEmpty()) listOfNotNull(value.takeIf { it.isNotBlank() }) else selectedOptions
}
