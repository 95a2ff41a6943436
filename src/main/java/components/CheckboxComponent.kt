package components

/**
 * A statement the user confirms by ticking it: [value] is the answer sent while ticked (empty
 * while not), [option] the option it stands for; [answered] once the user has ticked or unticked it.
 */
data class CheckboxComponent(
    override val id: String,
    val text: String,
    override val required: Boolean,
    val value: String = "",
    val option: String? = null,
    val answered: Boolean = false,
    val error: String? = null,
    override val condition: Condition? = null,
    val isVisible: Boolean = true,
) : ConditionalQuestion {
    val isRequired: Boolean get() = required

    val isChecked: Boolean get() = answered && value.isNotEmpty()

    override val answerValues: List<String> get() = if (isChecked) listOf(value) else emptyList()
}
