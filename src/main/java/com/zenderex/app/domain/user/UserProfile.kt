package com.zenderex.app.domain.user

import com.zenderex.app.data.network.next.profileservice.ResumeDocumentEntity
import com.zenderex.app.domain.location.Location2
import com.zenderex.app.shared.phonenumber.models.PhoneNumber
import model.EducationItem
import model.ExperienceItem
import model.IdealJobTitle
import model.Skill
import model.WorkAuthorization

/**
 * The signed-in user's profile as the app keeps it: names, contact, account, home location,
 * experiences, educations, skills, job preferences and the uploaded resume document.
 */
data class UserProfile(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val title: String?,
    val userName: String,
    val smsAccepted: Boolean,
    val phoneNumber: PhoneNumber?,
    val phoneVerification: String?,
    val createdAt: String?,
    val lastUpdated: String?,
    val location: Location2?,
    val summary: String?,
    val experience: List<ExperienceItem>,
    val education: List<EducationItem>,
    val skills: List<Skill>,
    val languages: List<String>,
    val certifications: List<String>,
    val emailVerified: Boolean?,
    val notifications: NotificationSettings,
    val status: String?,
    val jobTitles: List<IdealJobTitle>,
    val employmentTypes: List<String>,
    val headline: String,
    val salary: String?,
    val relocation: Boolean?,
    val workAuthorization: List<WorkAuthorization>,
    val resume: ResumeDocumentEntity?,
    val demographics: Demographics = Demographics(),
    /** Whether the user lets employers use the profile for diversity hiring; null when unset. */
    val diversityFlag: Boolean? = null,
    /** Whether the user is willing to work remotely; null when unanswered. */
    val willingnessToWorkRemotely: Boolean? = null,
) {
    /** Same as [smsAccepted]: the user accepts text messages. */
    val textMessagesAccepted: Boolean
        get() = smsAccepted

    /** The user has been through onboarding once their basic info is complete. */
    val isOnboardingShown: Boolean
        get() = isBasicInfoComplete()

    /** Names and a home location with a country are set. */
    fun isBasicInfoComplete(): Boolean =
        firstName.isNotBlank() && lastName.isNotBlank() && !location?.countryCode.isNullOrBlank()

    /** At least one education is on the profile. */
    fun isEducationComplete(): Boolean = education.isNotEmpty()

    fun hasPhoneNumber(): Boolean = phoneNumber != null

    /** A verification is recorded for the phone number. */
    fun isPhoneVerified(): Boolean = phoneNumber != null && !phoneVerification.isNullOrBlank()

    fun hasResumeDocument(): Boolean = resume != null

    /** The uploaded resume document could not be read by the profile service. */
    fun isDocumentCorrupted(): Boolean = resume?.corrupted == true
}

/**
 * What the user is notified of: text messages ([sms]) and the opt-ins (their ids) they agreed to.
 */
data class NotificationSettings(
    val sms: Boolean,
    val optIns: List<String>,
)

/**
 * The demographic answers the user gave (each the taxonomy id of the answer), none by default.
 */
data class Demographics(
    val disability: String? = null,
    val ethnicity: String? = null,
    val gender: String? = null,
    val veteranStatus: String? = null,
) {
    /** Each answer of this one, or of [other] where this one has none. */
    fun orElse(other: Demographics): Demographics =
        Demographics(
            disability = disability ?: other.disability,
            ethnicity = ethnicity ?: other.ethnicity,
            gender = gender ?: other.gender,
            veteranStatus = veteranStatus ?: other.veteranStatus,
        )
}
