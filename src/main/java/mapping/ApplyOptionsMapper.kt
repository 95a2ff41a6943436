/*
 * Converts the profile's education, experience and work authorization items to and from the
 * profile service's transfer objects, and keeps no state between calls. Stored education and
 * experience come back through the shared mappers unchanged. A create request is built in two
 * steps. First the shared mapper turns the item into the update DTO. Then each field is copied
 * into the create request types, whose nested school, company and location objects are separate
 * classes and so are rebuilt one by one.
 */
package mapping

import com.zenderex.app.data.network.next.profileservice.request.CreateEducationRequestBody
import com.zenderex.app.data.network.next.profileservice.request.CreateEducationRequestSchool
import com.zenderex.app.data.network.next.profileservice.request.CreateEducationRequestSchoolLocation
import com.zenderex.app.data.network.next.profileservice.request.CreateExperienceRequestBody
import com.zenderex.app.data.network.next.profileservice.request.CreateExperienceRequestCompany
import com.zenderex.app.data.network.next.profileservice.request.CreateExperienceRequestCompanyLocation
import com.zenderex.app.data.network.next.profileservice.response.EducationDTO
import com.zenderex.app.data.network.next.profileservice.response.ExperienceDto
import com.zenderex.app.data.network.next.profileservice.response.StudyFieldDto
import com.zenderex.app.data.network.next.profileservice.response.WorkAuthorizationDto
import mappers.mapToEducation
import mappers.mapToEducationDto
import mappers.mapToExperience
import mappers.mapToExperienceDto
import model.EducationItem
import model.ExperienceItem
import profilemodel.WorkAuthorization
import java.util.Locale

/**
 * Maps the app's profile items to the profile service's transfer objects.
 */
object ApplyOptionsMapper {

    /**
     * A work authorization for the country [workAuthorization] (its code), named in English as the
     * service names countries.
     */
    fun toWorkAuthorizationDto(workAuthorization: WorkAuthorization): WorkAuthorizationDto {
        // Uppercasing with the root locale gives the same result whatever the device locale is, so
        // a code such as "de" becomes "DE" and a lowercase "i" never turns into a dotted capital.
        val countryCode = workAuthorization.uppercase(Locale.ROOT)
        // The name comes from the JDK's country list in English, so "DE" gives "Germany"; when
        // that lookup gives an empty name, the code itself stands as the name.
        return WorkAuthorizationDto(
            countryCode = countryCode,
            country = Locale("", countryCode).getDisplayCountry(Locale.ENGLISH).ifEmpty { countryCode },
        )
    }

    /** An education the profile service has just stored. */
    fun toEducation(dto: EducationDTO): EducationItem = mapToEducation(dto)

    /** The body that adds [education] to the profile: the same fields as an update. */
    fun toEducationRequest(education: EducationItem): CreateEducationRequestBody =
        mapToEducationDto(education).let { body ->
            CreateEducationRequestBody(
                degreeName = body.degreeName,
                educationLevelId = body.educationLevelId,
                school = body.school?.let { school ->
                    CreateEducationRequestSchool(
                        name = school.name,
                        location = school.location?.let {
                            // A school without a location keeps a null location, and an education
                            // without a school sends a null school; the three location ids are
                            // copied as they are.
                            CreateEducationRequestSchoolLocation(it.cityLocationId, it.regionLocationId, it.countryCode)
                        },
                    )
                },
                startYear = body.startYear,
                startMonth = body.startMonth,
                endYear = body.endYear,
                endMonth = body.endMonth,
                current = body.current,
                studyFields = body.studyFields?.map { StudyFieldDto(it.name) },
                summary = body.summary,
            )
        }

    /** An experience the profile service has just stored. */
    fun toExperience(dto: ExperienceDto): ExperienceItem = mapToExperience(dto)

    /** The body that adds [experience] to the profile: the same fields as an update. */
    fun toExperienceRequest(experience: ExperienceItem): CreateExperienceRequestBody =
        mapToExperienceDto(experience).let { body ->
            CreateExperienceRequestBody(
                company = body.company?.let { company ->
                    CreateExperienceRequestCompany(
                        name = company.name,
                        location = company.location?.let {
                            // As for the school, a missing company or company location stays null
                            // in the request, and the location's city, region and country ids pass
                            // through unchanged.
                            CreateExperienceRequestCompanyLocation(it.cityLocationId, it.regionLocationId, it.countryCode)
                        },
                    )
                },
                jobTitle = body.jobTitle,
                summary = body.summary,
                startYear = body.startYear,
                startMonth = body.startMonth,
                endYear = body.endYear,
                endMonth = body.endMonth,
                current = body.current,
            )
        }
}
