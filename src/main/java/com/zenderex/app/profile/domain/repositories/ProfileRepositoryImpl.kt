/*
 * Keeps the user's profile in step between the profile service and a local profile store. Reads
 * are flows mapped from the locally observed profile record, where a missing record gives empty
 * lists or null. Each write calls the remote source first and only then writes the server's answer
 * into local storage, so a failed call leaves local data as it was. Failures become a Left with a
 * readable message, either by catching exceptions with Either.catch or by collecting NetworkError
 * values raised inside an either block.
 */
package com.zenderex.app.profile.domain.repositories

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.raise.either
import arrow.core.toOption
import com.zenderex.app.data.network.fx.FxError as NetworkError
import com.zenderex.app.data.network.fx.toErrorMessage
import com.zenderex.app.data.network.next.profileservice.ProfileServiceProfileApiSource
import com.zenderex.app.data.network.next.profileservice.ProfileServiceReferenceApiSource
import com.zenderex.app.onboarding.jobpreferences.data.IdealJobLocationApiSource
import com.zenderex.app.onboarding.jobpreferences.data.IdealJobTitleApiSource
import com.zenderex.app.onboarding.jobpreferences.domain.toPreferredJobLocation
import com.zenderex.app.onboarding.jobpreferences.domain.toPreferredJobTitle
import dates.AdPlacement
import encoding.ParamEncoder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import logging.Logger
import mappers.toWorkAuthorizations
import model.EducationItem
import model.ExperienceItem
import model.IdealJobTitle
import model.PreferredJobLocation
import model.Skill
import model.SkillsAndLevels
import model.WorkAuthorization
import record.ProfileRecord
import record.skills
import storage.LocalStorage

/**
 * Besides the data sources, dateSorter supplies the sortable value used to rank experiences by end
 * year and month.
 */
class ProfileRepositoryImpl(
    private val profileApiSource: ProfileServiceProfileApiSource,
    private val referenceApiSource: ProfileServiceReferenceApiSource,
    private val idealJobTitleApiSource: IdealJobTitleApiSource,
    private val idealJobLocationApiSource: IdealJobLocationApiSource,
    private val profileLocalStorage: LocalStorage,
    private val dateSorter: AdPlacement,
) : ProfileRepository {

    /**
     * Re-emits whenever the stored profile changes; a null record emits an empty list.
     */
    override fun getWorkAuthorizations(): Flow<List<WorkAuthorization>> =
        profileLocalStorage.observeProfileRecord().map { profile ->
            profile?.workAuthorizations.orEmpty()
        }

    override suspend fun deleteWorkAuthorization(countryCode: ParamEncoder): Either<String, Unit> =
        Either.catch {
            // The server call receives the whole resulting list of codes, so the current set is
            // rebuilt from local storage first; with no local profile this starts empty.
            val localWorkAuthCountryCodes = profileLocalStorage.getLocalWorkAuthorizations().map {
                ParamEncoder(it.identifier)
            }

            // List.minus drops only the first element equal to countryCode under ParamEncoder
            // equality, and if none matches the list is sent unchanged; for example [A, B] minus B
            // sends [A].
            val updatedWorkAuthorizationCountryCodes = localWorkAuthCountryCodes
                .minus(countryCode)

            val updatedWorkAuthorizations =
                profileApiSource.updateWorkAuthorizations(
                    countryCodes = updatedWorkAuthorizationCountryCodes
                )

            // Local state is replaced with what the server returned, not with the list that was
            // sent.
            profileLocalStorage.updateWorkAuthorizations(
                toWorkAuthorizations(
                    updatedWorkAuthorizations
                )
            )
        }.mapLeft { "Unable to add work authorization for country code ${countryCode.toDisplayString()}"}

    override suspend fun addWorkAuthorization(countryCode: ParamEncoder): Either<String, Unit> =
        Either.catch {
            val localWorkAuthCountryCodes = profileLocalStorage.getLocalWorkAuthorizations().map {
                ParamEncoder(it.identifier)
            }
            // plus appends without checking, so adding a code already present sends it twice.
            val updatedWorkAuthorizationCountryCodes = localWorkAuthCountryCodes
                .plus(countryCode)

            val updatedWorkAuthorizations =
                profileApiSource.updateWorkAuthorizations(
                    countryCodes = updatedWorkAuthorizationCountryCodes
                )

            profileLocalStorage.updateWorkAuthorizations(
                toWorkAuthorizations(
                    updatedWorkAuthorizations
                )
            )
        }.mapLeft { "Unable to add work authorization for country code ${countryCode.toDisplayString()}"}

    override val preferredJobTitles: Flow<List<IdealJobTitle>>
        get() = profileLocalStorage.observeProfileRecord().map { profile ->
            profile?.preferredJobTitles.orEmpty()
        }

    override suspend fun createPreferredJobTitle(title: String): Either<String, IdealJobTitle> =
        either<NetworkError, IdealJobTitle> {
            // this is the Raise scope of the either block; if the source raises, the block stops
            // here and nothing is stored locally.
            val idealJobTitleDto = idealJobTitleApiSource.createIdealJobTitle(this, title)
            val idealJobTitle = toPreferredJobTitle(
                idealJobTitleDto
            )
            // Stores the mapped server result, so the preferredJobTitles flow emits it on the next
            // profile change.
            profileLocalStorage.createIdealJobTitle(idealJobTitle)
            idealJobTitle
        }.mapLeft { networkError ->
            "Unable to create preferred job title. ${networkError.toErrorMessage()}"
        }

    override suspend fun deletePreferredJobTitle(id: String): Either<String, Unit> =
        either<NetworkError, Unit> {
            // The local deletion runs only after the remote delete returns without raising.
            idealJobTitleApiSource.deleteIdealJobTitle(this, id)
            profileLocalStorage.deleteIdealJobTitle(id)
        }.mapLeft { networkError ->
            "Unable to create preferred job title. ${networkError.toErrorMessage()}"
        }

    override val preferredJobLocations: Flow<List<PreferredJobLocation>>
        get() = profileLocalStorage.observeProfileRecord().map {
            it?.idealJobLocations.orEmpty()
        }

    override suspend fun createPreferredJobLocation(
        countryCode: String,
        administrativeArea: String,
        locality: String,
    ): Either<String, PreferredJobLocation> =
        either<NetworkError, PreferredJobLocation> {
            // As with job titles, a raise inside the source ends the block before anything is
            // stored.
            val idealJobLocationDto =
                idealJobLocationApiSource.createIdealJobLocation(
                    this,
                    countryCode = countryCode,
                    administrativeArea = administrativeArea,
                    locality = locality
                )

            val preferredJobLocation = toPreferredJobLocation(
                idealJobLocationDto
            )
            profileLocalStorage.createIdealJobLocation(preferredJobLocation)
            preferredJobLocation
        }.mapLeft { networkError ->
            "Unable to create preferred job location. ${networkError.toErrorMessage()}"
        }

    override suspend fun deletePreferredJobLocation(id: String): Either<String, Unit> =
        either<NetworkError, Unit> {
            idealJobLocationApiSource.deleteIdealJobLocation(this, id)
            profileLocalStorage.deleteIdealJobLocation(id)
        }.mapLeft { networkError ->
            "Unable to create preferred job location. ${networkError.toErrorMessage()}"
        }

    // Prefers the current experience, otherwise the one with the latest date.
    override suspend fun getMostRecentExperience(): Flow<ExperienceItem?> {
        // flowOf wraps one value computed at call time, so the returned flow emits once and does
        // not follow later changes to experiences.
        val experienceFlow = experiences
        return flowOf(
            experienceFlow
                .current()
                ?: experienceFlow
                    .mostRecent(dateSorter)
        )
    }

    override val experiences: Flow<List<ExperienceItem>>
        get() = profileLocalStorage.observeProfileRecord().map { it?.experiences.orEmpty() }

    override suspend fun createExperience(experience: ExperienceItem): Either<String, ExperienceItem> =
        Either.catch {
            // also stores the item returned by the server, which may differ from the input, and
            // still returns that item.
            profileApiSource.createExperience(
                experience
            ).also { profileLocalStorage.createExperience(it) }
        }.mapLeft { "Unable to create experience. $it" }

    override suspend fun updateExperience(
        experience: ExperienceItem,
    ): Either<String, ExperienceItem> =
        Either.catch {
            profileApiSource.updateExperience(
                experience
            ).also { profileLocalStorage.updateExperience(it) }
        }.mapLeft { "Unable to update experience. $it" }

    override suspend fun deleteExperience(experienceId: String): Either<String, Unit> =
        Either.catch {
            // If the remote delete throws, Either.catch returns a Left and the local entry stays.
            profileApiSource.deleteExperience(experienceId)
            profileLocalStorage.deleteExperience(experienceId)
        }.mapLeft { "Unable to delete experience. $it" }

    override suspend fun getSkillsAndSkillLevels(): Either<String, SkillsAndLevels> =
        Either.catch {
            // Level reference data comes from the server while the user's skills come from local
            // storage; an exception from the call becomes a Left carrying its message.
            val mdocSkills = referenceApiSource.getSkillLevels()
            SkillsAndLevels(profileLocalStorage.getLocalSkills(), mdocSkills)
        }.mapLeft { "Problems with loading skills: ${it.message}" }

    override suspend fun deleteSkill(skill: Skill): Either<String, Unit> =
        Either.catch {
            // Removes the first skill equal to skill; the whole remaining list is then sent to the
            // server.
            val newSkills = profileLocalStorage.getLocalSkills() - skill
            updateSkills(newSkills)
            Unit
        }.mapLeft { "Unable to delete skill: ${skill.name}" }

    override suspend fun updateSkill(skillId: String, skillLevelId: String): Either<String, Skill> =
        Either.catch {
            updateSkills(
                profileLocalStorage.getLocalSkills().toMutableList()
                    .apply {
                        // Skills are matched by name against skillId; if nothing matches,
                        // indexOfFirst gives -1, the assignment throws and the result is a Left.
                        // Example: local [A at level 1, B at level 2] with updateSkill("B", "3")
                        // sends [A at level 1, B at level 3].
                        val indexOfSkillToUpdate = indexOfFirst { it.name == skillId }
                        this[indexOfSkillToUpdate] = this[indexOfSkillToUpdate].copy(level = skillLevelId)
                    }
            ).first {
                // After updating local skills, pull the one we just updated from the entire and return it to the caller;
                it.name == skillId
            }
        }.mapLeft { "Unable to update skill: $skillId"}

    // Appends a new skill with the given level and returns it as stored after the update.
    override suspend fun createSkill(skillId: String, skillLevelId: String): Either<String, Skill> =
        Either.catch {
            val newSkills = profileLocalStorage.getLocalSkills() + Skill(
                name = skillId,
                id = "",
                level = skillLevelId
            )
            // first throws if the server's list has no skill with that name, which also ends as a
            // Left.
            updateSkills(newSkills)
                .first {
                    // Just return back to the caller the skill we just added;
                    it.name == skillId
                }
        }.mapLeft { "Unable to update skill: $skillId"}

    override fun getProfileVisibilityStatusId(): Flow<String?> =
        profileLocalStorage.observeProfileRecord().map { profile ->
            profile?.profileVisibilityStatusId
        }

    override suspend fun updateProfileVisibility(statusId: String): Either<String, Unit> =
        Either.catch {
            // Local visibility changes only after the remote update succeeds.
            profileApiSource.updateProfileVisibility(statusId)
            profileLocalStorage.updateProfileVisibility(statusId)
        }.mapLeft { "Unable to update profile visibility. $it"}

    override val educations: Flow<List<EducationItem>>
        get() = profileLocalStorage.observeProfileRecord().map { it?.educations.orEmpty() }

    override suspend fun createEducation(education: EducationItem): Either<String, EducationItem> =
        Either.catch {
            profileApiSource.createEducation(
                education
            ).also { profileLocalStorage.createEducation(it) }
        }.mapLeft { "Unable to create education. $it" }

    override suspend fun updateEducation(education: EducationItem): Either<String, EducationItem> =
        Either.catch {
            profileApiSource.updateEducation(
                education
            ).also { profileLocalStorage.updateEducation(it) }
        }.mapLeft { "Unable to update education. $it" }

    override suspend fun deleteEducation(educationId: String): Either<String, Unit> =
        Either.catch {
            profileApiSource.deleteEducation(educationId)
            profileLocalStorage.deleteEducation(educationId)
        }.mapLeft { "Unable to delete education. $it" }

    /**
     * A null record from getProfileRecord becomes None; that case is reported to the error logger
     * and treated as having no skills instead of failing.
     */
    private fun LocalStorage.getLocalSkills(): List<Skill> {
        val profileResult = getProfileRecord().toOption()
        if (profileResult.isNone()) {
            Logger.errorReporter.e("Problems with getting skills. Unable to retrieve local profile")
        }

        return profileResult
            .map { it.skills }
            .getOrElse { emptyList() }
    }

    /**
     * Same handling as getLocalSkills: a missing profile is logged and yields an empty list.
     */
    private fun LocalStorage.getLocalWorkAuthorizations(): List<WorkAuthorization> {
        val profileResult = getProfileRecord().toOption()
        if (profileResult.isNone()) {
            Logger.errorReporter.e("Problems with getting work authorizations. Unable to retrieve local profile")
        }

        return profileResult
            .map { it.workAuthorizations }
            .getOrElse { emptyList() }
    }

    private suspend fun updateSkills(skills: List<Skill>): List<Skill> {
        // Sends the full skill list and takes the server's list as the result.
        val updatedSkills = profileApiSource.updateSkills(skills)

        val prevProfile = profileLocalStorage.getProfileRecord()
        // Without a local record the server is still updated but nothing is written locally; the
        // server list is returned either way.
        if (prevProfile != null) {
            // ProfileRecord.skills is an optics lens, so set returns a copy of the record with
            // only its skills replaced.
            profileLocalStorage.updateProfileRecord(
                ProfileRecord.skills.set(prevProfile, updatedSkills)
            )
        }

        return updatedSkills
    }

    /**
     * Uses only the first emission of the flow. Sorting by end date first means that when several
     * experiences are marked currentlyWorking, the one with the latest end date wins; for example
     * current items whose dateValue is 5 and 9 give the one at 9.
     */
    private suspend fun Flow<List<ExperienceItem>>.current(): ExperienceItem? =
        firstOrNull()
            ?.sortedByDescending { experienceItem ->
                dateSorter.dateValue(
                    experienceItem.endDate.year,
                    experienceItem.endDate.month?.value
                )
            }
            ?.firstOrNull { it.currentlyWorking }

    /**
     * Ranks by dateValue of the end year and month, passing null when the month is absent; an
     * empty list or no emission gives null.
     */
    private suspend fun Flow<List<ExperienceItem>>.mostRecent(
        dateSorter: AdPlacement,
    ): ExperienceItem? =
        run {
            // firstOrNull suspends until the flow emits once, so this reads a single snapshot of
            // the experiences.
            firstOrNull()?.maxByOrNull { experienceItem ->
                dateSorter.dateValue(
                    experienceItem.endDate.year,
                    experienceItem.endDate.month?.value
                )
            }
        }
}
