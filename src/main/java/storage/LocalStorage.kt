package storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import model.EducationItem
import model.ExperienceItem
import model.IdealJobTitle
import model.PreferredJobLocation
import model.WorkAuthorization
import record.ProfileRecord

/**
 * The process's one copy of the signed-in user's profile record, kept in memory only (the
 * database holds no profile since its version 25). Empty until the profile is first fetched.
 */
class InMemoryStorage {
    val profileRecord = MutableStateFlow<ProfileRecord?>(null)
}

/**
 * Reads and changes the profile record held by [storage]. Every change to a part of the record is
 * dropped while no record is held.
 */
class LocalStorage(private val storage: InMemoryStorage) {

    fun getProfile(): ProfileRecord? = storage.profileRecord.value

    fun getProfileRecord(): ProfileRecord? = storage.profileRecord.value

    fun observeProfileRecord(): Flow<ProfileRecord?> = storage.profileRecord

    fun saveProfile(record: ProfileRecord) {
        storage.profileRecord.value = record
    }

    fun updateProfileRecord(record: ProfileRecord) {
        storage.profileRecord.value = record
    }

    fun clear() {
        storage.profileRecord.value = null
    }

    fun updateWorkAuthorizations(workAuthorizations: List<WorkAuthorization>) = change {
        copy(preferences = preferences.copy(workAuthorization = workAuthorizations))
    }

    fun createIdealJobTitle(title: IdealJobTitle) = change {
        copy(preferences = preferences.copy(jobTitles = preferences.jobTitles + title))
    }

    fun deleteIdealJobTitle(id: String) = change {
        copy(preferences = preferences.copy(jobTitles = preferences.jobTitles.filterNot { it.id == id }))
    }

    fun createIdealJobLocation(location: PreferredJobLocation) = change {
        copy(idealJobLocations = idealJobLocations + location)
    }

    fun deleteIdealJobLocation(id: String) = change {
        copy(idealJobLocations = idealJobLocations.filterNot { it.id == id })
    }

    fun createExperience(experience: ExperienceItem) = change {
        copy(experiences = experiences + experience)
    }

    /** Replaces the experience with the same id. */
    fun updateExperience(experience: ExperienceItem) = change {
        copy(experiences = experiences.map { if (it.id == experience.id) experience else it })
    }

    fun deleteExperience(id: String) = change {
        copy(experiences = experiences.filterNot { it.id == id })
    }

    fun createEducation(education: EducationItem) = change {
        copy(educations = educations + education)
    }

    /** Replaces the education with the same id. */
    fun updateEducation(education: EducationItem) = change {
        copy(educations = educations.map { if (it.id == education.id) education else it })
    }

    fun deleteEducation(id: String) = change {
        copy(educations = educations.filterNot { it.id == id })
    }

    fun updateProfileVisibility(statusId: String) = change {
        copy(profileVisibilityStatusId = statusId)
    }

    private fun change(transform: ProfileRecord.() -> ProfileRecord) {
        storage.profileRecord.update { record -> record?.transform() }
    }
}
