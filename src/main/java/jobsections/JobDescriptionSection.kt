package jobsections

/**
 * The job's description, and the subsections that follow it when the posting has them.
 */
data class JobDescriptionSection(
    val description: String,
    val requirements: String,
    val skills: String,
    val preferences: String,
) : JobViewSection {
    val hasRequirements: Boolean
        get() = requirements.isNotBlank()

    val hasSkills: Boolean
        get() = skills.isNotBlank()

    val hasPreferences: Boolean
        get() = preferences.isNotBlank()
}
