package model

/**
 * A job title the user prefers, as the profile service stores it.
 */
data class IdealJobTitle(
    val id: String,
    val title: String,
)
