package validation

/**
 * A condition an input field's text must meet.
 */
fun interface FieldRule {
    fun isValid(text: String): Boolean

    companion object {
        /** Something other than blanks was typed. */
        fun notBlank(): FieldRule = FieldRule { it.isNotBlank() }
    }
}
