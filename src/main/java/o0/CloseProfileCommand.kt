package o0

/**
 * A place suggested for what the user typed: the text shown for it and its place id.
 */
data class CloseProfileCommand(
    val description: String,
    val placeId: String,
)
