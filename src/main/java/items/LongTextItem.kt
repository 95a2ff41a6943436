package items

/**
 * A long-answer question row: the heading ([requirementValue], marked by [requirementKind]), the
 * answer so far, its length bounds and the error shown, if any. A [prefilled] field keeps its text.
 */
data class LongTextItem(
    val id: String,
    val requirementKind: RequirementKind,
    val requirementValue: String,
    val answerText: String,
    val minLength: Number?,
    val maxLength: Number?,
    val prefilled: Boolean,
    val errorText: String?,
)
