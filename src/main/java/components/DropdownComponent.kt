package components

import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionnaire

/**
 * A question answered by choosing one of [options]: [selected] is the value of the option chosen.
 */
data class DropdownComponent(
    override val id: String,
    val text: String,
    override val required: Boolean,
    val options: List<KnockoutQuestionnaire.Option>,
    val selected: String? = null,
    val error: String? = null,
    override val condition: Condition? = null,
) : ConditionalQuestion {
    override val answerValues: List<String> get() = listOfNotNull(selected)
}
