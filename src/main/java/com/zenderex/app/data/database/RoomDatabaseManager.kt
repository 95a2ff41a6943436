/*
 * Wraps one MonsterRoomDatabase and forwards each call to one of twelve DAOs taken from it once,
 * at construction. Most methods hand their argument straight to a single DAO method and return its
 * result. A few pair a delete with an insert to replace rows, and clearAllData runs deleteAll on
 * the DAOs one after another. The profile methods and the Flow getters are plain functions; every
 * other method is suspend and must be called from a coroutine.
 */
package com.zenderex.app.data.database

import entity.AppliedJobEntity
import entity.CertificationEntity
import entity.DislikedJobEntity
import entity.EducationEntity
import entity.EducationLevelEntity
import entity.ExperienceEntity
import entity.JobSearchEntity
import entity.LanguageEntity
import entity.PreferenceEntity
import entity.ProfileEntity
import entity.ProfileItemEntity
import entity.ProjectEntity
import entity.ReferenceEntity
import entity.SkillEntity

// ==================== Room DatabaseManager ====================
class RoomDatabaseManager(
    monsterRoomDatabase: MonsterRoomDatabase,
) {
    /**
     * Each DAO is fetched once here and reused by every later call, so all methods share these
     * instances for the life of this manager.
     */
    private val profileDao = monsterRoomDatabase.profileDao()
    private val experienceDao = monsterRoomDatabase.experienceDao()
    private val educationDao = monsterRoomDatabase.educationDao()
    private val educationLevelDao = monsterRoomDatabase.educationLevelDao()
    private val certificationDao = monsterRoomDatabase.certificationDao()
    private val profileItemDao = monsterRoomDatabase.profileItemDao()
    private val projectDao = monsterRoomDatabase.projectDao()
    private val jobSearchDao = monsterRoomDatabase.jobSearchDao()
    private val languageDao = monsterRoomDatabase.languageDao()
    private val skillDao = monsterRoomDatabase.skillDao()
    private val referenceDao = monsterRoomDatabase.referenceDao()
    private val preferenceDao = monsterRoomDatabase.preferenceDao()

    // Profile operations
    fun getProfile() = profileDao.getProfile()
    /**
     * Deletes every profile row before inserting, so the table ends up holding only the passed
     * profile. Nothing in this class wraps the two calls together, so if the insert throws, the
     * delete has already run.
     */
    fun replaceProfile(profile: ProfileEntity) {
        profileDao.deleteAll()
        profileDao.insert(profile)
    }
    /**
     * Unlike replaceProfile, this leaves other rows alone and relies on the DAO's own update.
     */
    fun updateProfile(profile: ProfileEntity) = profileDao.update(profile)
    fun clearProfile() = profileDao.deleteAll()

    // Experience operations
    suspend fun insertExperiences(experiences: List<ExperienceEntity>) = experienceDao.insertAll(experiences)
    suspend fun getExperiences() = experienceDao.getAll()
    suspend fun insertExperienceEntity(experience: ExperienceEntity) = experienceDao.insert(experience)
    suspend fun deleteExperienceById(id: String) = experienceDao.deleteById(id)
    /**
     * The row removed is chosen by experienceId, not by the id inside experience. If they differ,
     * say "a1" and "a2", row "a1" is deleted and the new row is stored under "a2".
     */
    suspend fun updateExperience(experience: ExperienceEntity, experienceId: String) {
        experienceDao.deleteById(experienceId)
        experienceDao.insert(experience)
    }

    // Education operations
    suspend fun insertEducations(educations: List<EducationEntity>) = educationDao.insertAll(educations)
    suspend fun getEducations() = educationDao.getAll()
    /**
     * Updates in place through the DAO, while updateEducation below deletes and reinserts.
     */
    suspend fun updateEducationEntity(education: EducationEntity) = educationDao.update(education)
    suspend fun deleteEducationById(id: String) = educationDao.deleteById(id)
    /**
     * The deleted row is picked by educationId alone; the new entity is inserted as a one-element
     * list under whatever id it carries.
     */
    suspend fun updateEducation(education: EducationEntity, educationId: String) {
        educationDao.deleteById(educationId)
        educationDao.insertAll(listOf(education))
    }


    // Education level operations
    suspend fun insertEducationLevels(educations: List<EducationLevelEntity>) {
        // Clearing first makes the list replace the whole table; an empty list leaves no education
        // levels stored.
        educationLevelDao.deleteAll()
        educationLevelDao.insertAll(educations) }
    suspend fun getEducationLevels() = educationLevelDao.getAll()

    // Certification operations
    suspend fun getCertifications() = certificationDao.getAll()
    suspend fun saveCertifications(certifications: List<CertificationEntity>) = certificationDao.insertAll(certifications)
    suspend fun deleteCertificationById(id: String) = certificationDao.deleteById(id)

    // Profile item operations
    suspend fun saveProfileItems(items: List<ProfileItemEntity>) = profileItemDao.insertAll(items)
    suspend fun deleteProfileItemById(id: String) = profileItemDao.deleteById(id)

    // Project operations
    suspend fun saveProjects(projects: List<ProjectEntity>) = projectDao.insertAll(projects)
    /**
     * Returns the DAO's Flow directly without suspending, so collectors receive the project rows
     * as the DAO emits them.
     */
    fun getProjectsFlow() = projectDao.getAllFlow()
    suspend fun saveProjectEntity(project: DislikedJobEntity) = projectDao.insert(project)
    suspend fun deleteProjectById(id: String) = projectDao.deleteById(id)
    suspend fun clearAllProjects() = projectDao.deleteAll()

    // Job search operations
    suspend fun getJobSearches() = jobSearchDao.getAll()
    /**
     * The position at is passed unchanged to the DAO together with the entity.
     */
    suspend fun updateJobSearchAt(search: JobSearchEntity, at: Int) = jobSearchDao.update(search, at)
    /**
     * Job searches are removed by a Long id, while the other deleteById wrappers here take a
     * String.
     */
    suspend fun deleteJobSearchById(id: Long) = jobSearchDao.deleteById(id)
    suspend fun clearAllJobSearches() = jobSearchDao.deleteAll()


    // Language operations
    suspend fun getLanguages() = languageDao.getAll()
    suspend fun saveLanguages(languages: List<LanguageEntity>) = languageDao.insertAll(languages)
    suspend fun saveLanguageEntity(language: LanguageEntity) = languageDao.insert(language)
    suspend fun deleteLanguageById(id: String) = languageDao.deleteById(id)



    // Skill operations
    suspend fun getSkills() = skillDao.getAll()
    suspend fun saveSkills(skills: List<SkillEntity>) = skillDao.insertAll(skills)
    suspend fun saveSkillEntity(skill: SkillEntity) = skillDao.insert(skill)
    suspend fun deleteSkillById(id: String) = skillDao.deleteById(id)


    // Reference operations
    suspend fun saveReferences(references: List<ReferenceEntity>) = referenceDao.insertAll(references)
    /**
     * Like getProjectsFlow, this is non-suspend and hands back the DAO's Flow.
     */
    fun getReferencesFlow() = referenceDao.getAllFlow()
    suspend fun saveReferenceEntity(reference: ReferenceEntity) = referenceDao.insert(reference)
    suspend fun deleteReferenceById(id: String) = referenceDao.deleteById(id)
    suspend fun clearAllReferences() = referenceDao.deleteAll()

    // Preference operations
    suspend fun savePreferences(preferences: List<PreferenceEntity>) = preferenceDao.insertAll(preferences)
    /**
     * Non-suspend and returns the DAO's Flow as is, matching the other Flow getters.
     */
    fun getPreferencesFlow() = preferenceDao.getAllFlow()
    suspend fun insertPreferenceEntity(preference: AppliedJobEntity) = preferenceDao.insert(preference)
    suspend fun clearAllPreferences() = preferenceDao.deleteAll()



    // Clear all data (job searches are kept)
    suspend fun clearAllData() {
        // The deletes run in the listed order as separate calls. If one throws, the tables later
        // in the sequence keep their rows.
        experienceDao.deleteAll()
        educationDao.deleteAll()
        educationLevelDao.deleteAll()
        certificationDao.deleteAll()
        profileItemDao.deleteAll()
        profileDao.deleteAll()
        // Goes through the wrapper, which calls projectDao.deleteAll just as the direct calls
        // around it do.
        clearAllProjects()
        languageDao.deleteAll()
        skillDao.deleteAll()
        clearAllReferences()
        clearAllPreferences()
    }
}
