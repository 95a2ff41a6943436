/*
 * Lists are exposed as flows to collect, and changes are suspending calls that return Either: a
 * message on the left, and on the right the created or updated item, or Unit for a delete. A
 * caller gets a change's item straight back instead of waiting for the flows.
 */
package com.zenderex.app.profile.domain.repositories

import arrow.core.Either
import encoding.ParamEncoder
import kotlinx.coroutines.flow.Flow
import model.EducationItem
import model.ExperienceItem
import model.IdealJobTitle
import model.PreferredJobLocation
import model.Skill
import model.SkillsAndLevels
import model.WorkAuthorization

/**
 * The profile's lists (work authorizations, preferred job titles and locations, experiences,
 * skills, educations) and its visibility: read from the local copy, changed on the profile service
 * first and then locally. Failures come back as a message.
 */
interface ProfileRepository {

    /**
     * Unlike the other lists, this one is a function returning a flow, not a property.
     */
    fun getWorkAuthorizations(): Flow<List<WorkAuthorization>>

    /**
     * The country goes in wrapped in a ParamEncoder, the same type that LocationResult.code builds
     * from a country code.
     */
    suspend fun deleteWorkAuthorization(countryCode: ParamEncoder): Either<String, Unit>

    suspend fun addWorkAuthorization(countryCode: ParamEncoder): Either<String, Unit>

    val preferredJobTitles: Flow<List<IdealJobTitle>>

    suspend fun createPreferredJobTitle(title: String): Either<String, IdealJobTitle>

    suspend fun deletePreferredJobTitle(id: String): Either<String, Unit>

    val preferredJobLocations: Flow<List<PreferredJobLocation>>

    /**
     * A location is given as three separate strings: country code, administrative area and
     * locality.
     */
    suspend fun createPreferredJobLocation(
        countryCode: String,
        administrativeArea: String,
        locality: String,
    ): Either<String, PreferredJobLocation>

    suspend fun deletePreferredJobLocation(id: String): Either<String, Unit>

    /**
     * This is suspending and also returns a flow, so it must be called from a coroutine before
     * collecting. The flow's items may be null.
     */
    suspend fun getMostRecentExperience(): Flow<ExperienceItem?>

    val experiences: Flow<List<ExperienceItem>>

    suspend fun createExperience(experience: ExperienceItem): Either<String, ExperienceItem>

    suspend fun updateExperience(experience: ExperienceItem): Either<String, ExperienceItem>

    suspend fun deleteExperience(experienceId: String): Either<String, Unit>

    /**
     * Skills and their levels come back together from one call, not as a flow.
     */
    suspend fun getSkillsAndSkillLevels(): Either<String, SkillsAndLevels>

    suspend fun deleteSkill(skill: Skill): Either<String, Unit>

    /**
     * Updating and creating a skill take the same pair of ids, the skill and its level, and both
     * return the resulting Skill.
     */
    suspend fun updateSkill(skillId: String, skillLevelId: String): Either<String, Skill>

    suspend fun createSkill(skillId: String, skillLevelId: String): Either<String, Skill>

    /**
     * The flow's value may be null; updateProfileVisibility takes one of these status ids.
     */
    fun getProfileVisibilityStatusId(): Flow<String?>

    suspend fun updateProfileVisibility(statusId: String): Either<String, Unit>

    val educations: Flow<List<EducationItem>>

    suspend fun createEducation(education: EducationItem): Either<String, EducationItem>

    suspend fun updateEducation(education: EducationItem): Either<String, EducationItem>

    suspend fun deleteEducation(educationId: String): Either<String, Unit>
}
