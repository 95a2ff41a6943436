package model

/**
 * A skill on the user's profile: its [name], its id on the profile service (empty until the
 * service has stored it) and the id of the level the user gave it.
 */
data class Skill(
    val name: String,
    val id: String,
    val level: String,
)
