package ab

/**
 * An answer of a single-choice question: [title] is shown, [value] is the answer sent.
 */
data class Answer(
    val title: String,
    val value: String,
)
