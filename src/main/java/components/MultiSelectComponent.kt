package components

import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionnaire

/**
 * A question answered by choosing between [minSelections] and [maxSelections] of [options]:
 * [selectedOptions] are the values of the options chosen.
 */
data class MultiSelectComponent(
    override val id: String,
    val text: String,
    override val required: Boolean,
    val options: List<KnockoutQuestionnaire.Option>,
    val minSelections: Int?,
    val maxSelections: Int?,
    val selectedOptions: List<String> = emptyList(),
    val error: String? = null,
    override val condition: Condition? = null,
) : ConditionalQuestion {
    override val answerValues: List<String> get() = selectedOptions
}
