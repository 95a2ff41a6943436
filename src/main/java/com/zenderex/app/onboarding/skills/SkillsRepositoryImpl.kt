/*
 * Keeps the user's skills in step between the profile service and the local database. Reads come
 * from the local certification cache, while every change rebuilds the whole list from that cache,
 * sends it to the profile service and stores the service's returned list locally. Skills are
 * matched by name throughout, and skill levels are fetched from the reference service.
 */
package com.zenderex.app.onboarding.skills

import com.zenderex.app.data.database.RoomDatabaseManager
import com.zenderex.app.data.network.next.profileservice.ProfileServiceProfileApiSource
import com.zenderex.app.data.network.next.profileservice.ProfileServiceReferenceApiSource
import com.zenderex.app.onboarding.domain.user.Skill
import com.zenderex.app.onboarding.domain.user.SkillsAndLevels
import com.zenderex.app.util.catchToResult
import logging.Logger
import result.Result as OperationResult

class SkillsRepositoryImpl(
    private val profileApiSource: ProfileServiceProfileApiSource,
    private val referenceApiSource: ProfileServiceReferenceApiSource,
    private val databaseManager: RoomDatabaseManager
) : SkillsRepository {

    /**
     * Reads the locally cached certifications and maps each one to a domain Skill; it makes no
     * network call.
     */
    private suspend fun getSkills() = databaseManager.getCertifications().map { it.toDomain() }

    // Sends the skills to the profile service and caches the returned ones locally.
    private suspend fun updateSkills(skills: List<Skill>) =
        profileApiSource.updateSkills(skills)
            .also { updated -> databaseManager.saveCertifications(updated.map { it.toEntity() }) }

    override suspend fun getSkillsAndSkillLevels(): OperationResult<SkillsAndLevels> {
        // Both calls run inside one try, so a failure in either the reference service or the
        // database discards the other result.
        val skillsAndSkillLevels = try {
            SkillsAndLevels(
                skillLevels = referenceApiSource.getSkillLevels(),
                skills = getSkills()
            )
        } catch (e: Exception) {
            Logger.error(e, "Problems with loading skills: ${e.message}")
            // Returns from the whole function with a Failure that carries only Unit; the exception
            // itself is only logged.
            return OperationResult.Failure(Unit)
        }

        return OperationResult.Success(skillsAndSkillLevels)
    }

    override suspend fun deleteSkill(skill: Skill): OperationResult<Unit> {
        return catchToResult("Unable to delete skill: ${skill.name}") {
            // The filter drops every skill with that name, so duplicates are removed together, and
            // the remaining list replaces the remote one.
            getSkills()
                .filter { it.name != skill.name }
                .let { updateSkills(it) }
            // Runs after the filtered list has been saved, and also removes the local row keyed by
            // the skill name.
            databaseManager.deleteCertificationById(skill.name)
        }
    }

    override suspend fun updateSkill(
        skillName: String,
        skillLevelId: String
    ): OperationResult<Skill> {
        return catchToResult("Unable to update skill: $skillName") {
            getSkills()
                .toMutableList()
                .also { newSkills ->
                    val index = newSkills.indexOfFirst { it.name == skillName }
                    // If no skill has this name, indexOfFirst gives -1 and this assignment throws,
                    // so nothing is sent.
                    newSkills[index] = newSkills[index].copy(levelId = skillLevelId)
                }
                .let { skills ->
                    updateSkills(skills)
                }
                .first { it.name == skillName }
        }
    }

    override suspend fun createSkill(skillName: String, skillLevelId: String): OperationResult<Skill> {
        return catchToResult("Unable to create skill: $skillName") {
            // A name that is already present is appended again, and first returns whichever match
            // the service lists first.
            getSkills()
                .plus(Skill(skillName, "", skillLevelId))
                .let { updateSkills(it) }
                .first { it.name == skillName }
        }
    }
}
