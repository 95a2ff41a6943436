package suggestions

/**
 * A job title the profile service suggests for what the user typed; [label] is the title as shown.
 */
data class JobTitleViewItem(val label: String) {
    override fun toString(): String = label
}

/**
 * A company name the profile service suggests for what the user typed.
 */
data class CompanyNameViewItem(val text: String) {
    override fun toString(): String = text
}
