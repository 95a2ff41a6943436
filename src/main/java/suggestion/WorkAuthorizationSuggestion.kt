package suggestion

import com.alsatro.design.molecules.BlueXAutocomplete
import model.WorkAuthorization

/**
 * A work authorization offered in the autocomplete dropdown, shown by its name.
 */
class WorkAuthorizationSuggestion(
    val workAuthorization: WorkAuthorization,
) : BlueXAutocomplete.Suggestion() {

    override val text: CharSequence
        get() = workAuthorization.name
}
