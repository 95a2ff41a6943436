package autocomplete

import android.content.Context
import com.alsatro.design.molecules.BlueXAutocomplete
import com.lorsalin.jobr.R

/**
 * The suggestions as the autocomplete field takes them, with the announcement of how many there
 * are for accessibility services. Null entries are left out.
 */
fun List<BlueXAutocomplete.Suggestion?>.toAutocompleteResult(context: Context): BlueXAutocomplete.AutocompleteResult {
    val suggestions = filterNotNull()
    return BlueXAutocomplete.AutocompleteResult(
        suggestions = suggestions,
        accessibilityAnnouncement = context.resources.getQuantityString(
            R.plurals.onbB_autocomplete_suggestions,
            suggestions.size,
            suggestions.size,
        ),
    )
}
