/*
 * Holds the user's profile in groups: personal info, contact details, account info and job
 * preferences, beside lists of experience, education, skills and other entries. Two properties
 * read through to the job preferences. A lens gives read and replace access to the skills list,
 * where replacing returns a changed copy and leaves the record as it was.
 */
package record

import arrow.optics.Lens
import com.zenderex.app.data.network.next.profileservice.ResumeDocumentEntity
import com.zenderex.app.domain.location.Location2
import com.zenderex.app.domain.user.Demographics
import com.zenderex.app.domain.user.NotificationSettings
import com.zenderex.app.shared.phonenumber.models.PhoneNumber
import model.EducationItem
import model.ExperienceItem
import model.IdealJobTitle
import model.PreferredJobLocation
import model.Skill
import model.WorkAuthorization

/**
 * The signed-in user's profile as the app keeps it locally between calls to the profile service.
 */
data class ProfileRecord(
    val id: String,
    val personal: PersonalInfo,
    val contact: ContactDetails,
    val account: AccountInfo,
    val lastUpdated: String?,
    val experiences: List<ExperienceItem>,
    val educations: List<EducationItem>,
    val skills: List<Skill>,
    val languages: List<String>,
    val certifications: List<String>,
    val notifications: NotificationSettings,
    val preferences: JobPreferences,
    val idealJobLocations: List<PreferredJobLocation>,
    val profileVisibilityStatusId: String?,
    /** The uploaded resume document (the profile service keeps one). */
    val resumes: ResumeDocumentEntity?,
    val demographics: Demographics,
    val diversityFlag: Boolean? = null,
    val willingnessToWorkRemotely: Boolean? = null,
) {
    /**
     * This reads straight from preferences, so it always matches them; a copy with other work
     * authorizations must be made by changing preferences.
     */
    val workAuthorizations: List<WorkAuthorization>
        get() = preferences.workAuthorization

    val preferredJobTitles: List<IdealJobTitle>
        get() = preferences.jobTitles

    /**
     * The empty companion gives extension properties, such as the skills lens below, a receiver to
     * hang on.
     */
    companion object
}

data class PersonalInfo(
    val firstName: String?,
    val lastName: String?,
    val location: Location2?,
    val summary: String?,
    val headline: String?,
)

data class ContactDetails(
    val email: String?,
    val title: String?,
    val smsAccepted: Boolean?,
    val phoneNumber: PhoneNumber?,
    val phoneVerification: String?,
    val emailVerified: Boolean?,
)

data class AccountInfo(
    val userName: String?,
    val createdAt: String?,
    val status: String?,
)

/**
 * workAuthorization backs the record's workAuthorizations, and jobTitles backs its
 * preferredJobTitles.
 */
data class JobPreferences(
    val jobTitles: List<IdealJobTitle>,
    val employmentTypes: List<String>,
    val salary: String?,
    val relocation: Boolean?,
    val workAuthorization: List<WorkAuthorization>,
)

/**
 * The record's skills, to read or to replace in a copy of the record.
 */
val ProfileRecord.Companion.skills: Lens<ProfileRecord, List<Skill>>
    get() = Lens(
        get = { record -> record.skills },
        set = { record, skills -> record.copy(skills = skills) },
    )
