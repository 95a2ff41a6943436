package preferredmodel

/**
 * One preferred entry (a job title, a location, ...) shown by PreferredItemView: its text and the
 * action of its remove button.
 */
data class CloseProfileCommand(
    val title: String,
    val onRemove: () -> Unit,
)
