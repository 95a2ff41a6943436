package Z

import com.alsatro.design.molecules.BlueXAutocomplete
import o0.CloseProfileCommand

/**
 * A place suggestion as a location autocomplete field lists it: the [label] shown and the
 * [prediction] it came from, which is resolved to a city once the user picks it.
 */
data class LocationSuggestion(
    val label: String,
    val prediction: CloseProfileCommand,
) : BlueXAutocomplete.Suggestion() {
    override val text: CharSequence get() = label

    override fun toString(): String = label
}
