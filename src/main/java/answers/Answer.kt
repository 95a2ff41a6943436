package answers

/**
 * An option of a multi-choice question: [id] is the answer sent, [text] what is shown.
 */
data class Answer(
    val id: String,
    val text: String,
)
