package items

import answers.Answer

/**
 * A multi-choice question row: the heading, its [options], those selected, how many may be
 * selected and the error shown, if any.
 */
data class MultiChoiceItem(
    val id: String,
    val requirementKind: RequirementKind,
    val requirementValue: String,
    val options: List<Answer>,
    val selectedAnswers: List<Answer>,
    val minSelection: Int?,
    val maxSelection: Int?,
    val errorText: String?,
)
