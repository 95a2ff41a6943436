package model

/**
 * The user's skills with the skill levels the reference service offers for rating them.
 */
data class SkillsAndLevels(
    val skills: List<Skill>,
    val skillLevels: List<SkillLevel>,
)
