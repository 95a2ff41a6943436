package suggestions

import com.alsatro.design.molecules.BlueXAutocomplete

/**
 * A job title the profile service suggests for what the user typed; [label] is the title as shown.
 */
data class JobTitleViewItem(val label: String) : BlueXAutocomplete.Suggestion() {
    override val text: CharSequence get() = label

    override fun toString(): String = label
}

/**
 * A company name the profile service suggests for what the user typed.
 */
data class CompanyNameViewItem(override val text: String) : BlueXAutocomplete.Suggestion() {
    override fun toString(): String = text
}
