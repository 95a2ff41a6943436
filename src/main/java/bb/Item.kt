package bb

/**
 * A question row of the knockout questionnaire list.
 */
interface Item {
    val id: String
}
