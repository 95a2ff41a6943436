package m5

import com.alsatro.design.molecules.BlueXAutocomplete

/**
 * A degree name the profile service suggests for what the user typed.
 */
data class NameSuggestion(override val text: String) : BlueXAutocomplete.Suggestion() {
    override fun toString(): String = text
}

/**
 * A school name the profile service suggests for what the user typed.
 */
data class SchoolSuggestion(override val text: String) : BlueXAutocomplete.Suggestion() {
    override fun toString(): String = text
}
