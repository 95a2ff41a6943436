package Z

import android.content.Context
import com.alsatro.design.molecules.BlueXAutocomplete
import com.lorsalin.jobr.R

/**
 * Turns plain suggestion texts into what an autocomplete field lists, with the announcement of
 * how many there are.
 */
object SuggestionMapper {

    /** A suggestion that is just its text. */
    class TextSuggestion(override val text: CharSequence) : BlueXAutocomplete.Suggestion()

    fun toAutocompleteResult(texts: List<String>, context: Context): BlueXAutocomplete.AutocompleteResult =
        BlueXAutocomplete.AutocompleteResult(
            suggestions = texts.map(::TextSuggestion),
            accessibilityAnnouncement = context.resources.getQuantityString(
                R.plurals.onboarding_suggestions_announcement, texts.size, texts.size
            ),
        )
}
