package O4

import com.alsatro.design.molecules.BlueXAutocomplete

/**
 * A field of study (concentration) suggested for what the user typed.
 */
data class ConcentrationSuggestion(override val text: String) : BlueXAutocomplete.Suggestion() {
    override fun toString(): String = text
}
