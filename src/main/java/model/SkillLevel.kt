package model

/**
 * A level a skill can be given (e.g. beginner, expert): its id on the profile service and the label
 * shown for it.
 */
data class SkillLevel(
    val id: String,
    val label: String,
)
