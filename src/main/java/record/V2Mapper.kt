/*
 * Builds a ProfileRecord from one of two sources: the profile service's ProfileDTO, through map,
 * or the app's UserProfile, through toRecord. map reads only the DTO. It passes address, skills
 * and the resume document to ProfileDtoMapper, and experiences, educations, ideal job titles and
 * ideal locations to their top-level mapping functions. toRecord copies the UserProfile field by
 * field and fills the fields it lacks or leaves null from the record LocalStorage currently holds,
 * but only when that record has the same id. The phone number parser is used only by map, through
 * parsePhoneNumber.
 */
package record

import com.alsatro.utils.util.phonenumber.PhoneNumberParser
import com.zenderex.app.data.network.next.profileservice.ProfileDtoMapper
import com.zenderex.app.data.network.next.profileservice.response.ProfileDTO
import com.zenderex.app.domain.user.Demographics
import com.zenderex.app.domain.user.NotificationSettings
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.onboarding.jobpreferences.domain.toPreferredJobLocation
import com.zenderex.app.onboarding.jobpreferences.domain.toPreferredJobTitle
import com.zenderex.app.shared.phonenumber.models.PhoneNumber
import mappers.mapToEducation
import mappers.mapToExperience
import model.WorkAuthorization
import storage.LocalStorage

/**
 * Builds the local profile record from the profile service's profile, and from the app's
 * [UserProfile].
 */
class V2Mapper(
    private val profileDtoMapper: ProfileDtoMapper,
    private val phoneNumberParser: PhoneNumberParser,
    private val localStorage: LocalStorage,
) {

    /**
     * What the service doesn't send (job title, user name, languages, certifications, salary and
     * the like) stays empty; a phone number that doesn't parse is left out.
     */
    fun map(dto: ProfileDTO): ProfileRecord {
        // Read once because the contact details and the SMS notification setting both come from
        // it. Every use goes through a safe call, so a DTO without contact info still maps.
        val contactInfo = dto.contactInfo
        // When contact info is missing, smsAccepted stays null while notifications.sms falls back
        // to false. Each list the DTO leaves null becomes an empty list, the opt-ins keep only
        // their ids, and each demographic id is null when its block or its answer is absent.
        return ProfileRecord(
            id = dto.id,
            personal = PersonalInfo(
                firstName = dto.user?.firstName,
                lastName = dto.user?.lastName,
                location = dto.address?.let(profileDtoMapper::mapAddress),
                summary = dto.summary,
                headline = dto.headline,
            ),
            contact = ContactDetails(
                email = contactInfo?.email,
                title = null,
                smsAccepted = contactInfo?.textMessagesAccepted,
                phoneNumber = contactInfo?.primaryPhoneNumber?.phoneNumber?.let(::parsePhoneNumber),
                phoneVerification = null,
                emailVerified = contactInfo?.userValidated,
            ),
            account = AccountInfo(userName = null, createdAt = dto.createdDate, status = null),
            lastUpdated = null,
            experiences = dto.experiences.orEmpty().map(::mapToExperience),
            educations = dto.educations.orEmpty().map(::mapToEducation),
            skills = profileDtoMapper.map(dto.skills.orEmpty()),
            languages = emptyList(),
            certifications = emptyList(),
            notifications = NotificationSettings(
                sms = contactInfo?.textMessagesAccepted ?: false,
                optIns = dto.optins.orEmpty().map { it.optinId },
            ),
            preferences = JobPreferences(
                jobTitles = dto.idealJobTitles.orEmpty().map(::toPreferredJobTitle),
                employmentTypes = emptyList(),
                salary = null,
                relocation = null,
                workAuthorization = dto.workAuthorizations.orEmpty()
                    .map { WorkAuthorization(identifier = it.countryCode, name = it.country) },
            ),
            idealJobLocations = dto.idealJobLocations.orEmpty().map(::toPreferredJobLocation),
            profileVisibilityStatusId = dto.visibilityStatus?.visibilityStatusId,
            resumes = dto.resumeDocument?.let(profileDtoMapper::map),
            demographics = Demographics(
                disability = dto.demographics?.disability?.disabilityId,
                ethnicity = dto.demographics?.ethnicity?.ethnicityId,
                gender = dto.demographics?.gender?.genderId,
                veteranStatus = dto.demographics?.veteranStatus?.veteranStatusId,
            ),
            diversityFlag = dto.diversityFlag,
            willingnessToWorkRemotely = dto.willingnessToWorkRemotely,
        )
    }

    /**
     * The preferred job locations and the visibility status, which [UserProfile] doesn't carry,
     * are kept from the stored record of the same profile, and so are the demographic answers the
     * profile leaves empty.
     */
    fun toRecord(user: UserProfile): ProfileRecord {
        // A held record of a different profile id counts as no record at all. Then stored is null,
        // idealJobLocations becomes an empty list, profileVisibilityStatusId is null, and
        // demographics, diversityFlag and willingnessToWorkRemotely come from the user alone.
        val stored = localStorage.getProfileRecord()?.takeIf { it.id == user.id }
        // For diversityFlag and willingnessToWorkRemotely the user's value wins and the stored one
        // is used only when the user's is null. For example, a user flag of null and a stored flag
        // of true give true, while a user flag of false keeps false.
        return ProfileRecord(
            id = user.id,
            personal = PersonalInfo(
                firstName = user.firstName,
                lastName = user.lastName,
                location = user.location,
                summary = user.summary,
                headline = user.headline,
            ),
            contact = ContactDetails(
                email = user.email,
                title = user.title,
                smsAccepted = user.smsAccepted,
                phoneNumber = user.phoneNumber,
                phoneVerification = user.phoneVerification,
                emailVerified = user.emailVerified,
            ),
            account = AccountInfo(userName = user.userName, createdAt = user.createdAt, status = user.status),
            lastUpdated = user.lastUpdated,
            experiences = user.experience,
            educations = user.education,
            skills = user.skills,
            languages = user.languages,
            certifications = user.certifications,
            notifications = user.notifications,
            preferences = JobPreferences(
                jobTitles = user.jobTitles,
                employmentTypes = user.employmentTypes,
                salary = user.salary,
                relocation = user.relocation,
                workAuthorization = user.workAuthorization,
            ),
            idealJobLocations = stored?.idealJobLocations.orEmpty(),
            profileVisibilityStatusId = stored?.profileVisibilityStatusId,
            resumes = user.resume,
            demographics = stored?.let { user.demographics.orElse(it.demographics) } ?: user.demographics,
            diversityFlag = user.diversityFlag ?: stored?.diversityFlag,
            willingnessToWorkRemotely = user.willingnessToWorkRemotely ?: stored?.willingnessToWorkRemotely,
        )
    }

    /**
     * Any exception from parsing becomes null, so one malformed number from the service leaves
     * contact.phoneNumber empty instead of failing the whole map call.
     */
    private fun parsePhoneNumber(rawPhoneNumber: String): PhoneNumber? =
        try {
            // Uses the injected phoneNumberParser, so the formats this mapper accepts are the ones
            // that parser accepts.
            PhoneNumber.parse(rawPhoneNumber, phoneNumberParser)
        } catch (e: Exception) {
            null
        }
}
