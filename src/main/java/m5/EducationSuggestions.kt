package m5

/**
 * A degree name the profile service suggests for what the user typed.
 */
data class NameSuggestion(val text: String) {
    override fun toString(): String = text
}

/**
 * A school name the profile service suggests for what the user typed.
 */
data class SchoolSuggestion(val text: String) {
    override fun toString(): String = text
}
