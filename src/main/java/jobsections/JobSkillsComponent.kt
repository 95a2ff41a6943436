package jobsections

/**
 * The skills the job asks for, one chip each.
 */
data class JobSkillsComponent(
    val skills: List<String>,
) : JobViewSection
