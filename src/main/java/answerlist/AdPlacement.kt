package answerlist

/**
 * One row of the answer list: the answer [answerId] of the question [questionId], and whether it
 * is selected. [id] tells rows apart.
 */
data class AdPlacement(
    val id: String,
    val questionId: String,
    val answerId: String,
    val selected: Boolean,
)
