package mappers

import K4.EducationDate
import K4.EducationDateFactory
import K4.EducationLocation
import com.zenderex.app.data.network.next.profileservice.request.UpdateEducationRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateEducationRequestSchool
import com.zenderex.app.data.network.next.profileservice.request.UpdateEducationRequestSchoolLocation
import com.zenderex.app.data.network.next.profileservice.request.UpdateExperienceRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateExperienceRequestCompany
import com.zenderex.app.data.network.next.profileservice.request.UpdateExperienceRequestCompanyLocation
import com.zenderex.app.data.network.next.profileservice.response.EducationDTO
import com.zenderex.app.data.network.next.profileservice.response.ExperienceDto
import com.zenderex.app.data.network.next.profileservice.response.LocationDto
import com.zenderex.app.data.network.next.profileservice.response.StudyFieldDto
import com.zenderex.app.data.network.next.profileservice.response.WorkAuthorizationsDto
import com.zenderex.app.domain.location.Location3
import com.zenderex.app.taxonomies.EducationLevel
import experience.CompanyInfo
import experience.ExperienceDate
import model.EducationItem
import model.ExperienceItem
import model.WorkAuthorization

/**
 * The profile service's place of a company or school as the profile's [Location3].
 */
fun LocationDto.toLocation3(): Location3 =
    Location3(
        taxonomyId = cityLocationId,
        cityName = city,
        regionCode = regionLocationId,
        region = region,
        countryCode = countryCode,
        country = country,
    )

/**
 * An education as the profile service returns it. The service gives the level's id and name
 * only; both stand for the level's code and label too.
 */
fun mapToEducation(dto: EducationDTO): EducationItem =
    EducationItem(
        id = dto.id,
        level = EducationLevel(
            id = dto.educationLevelId.orEmpty(),
            code = dto.educationLevelId.orEmpty(),
            name = dto.educationLevel.orEmpty(),
            label = dto.educationLevel.orEmpty(),
        ),
        name = dto.degreeName.orEmpty(),
        educationLocation = dto.school?.let { EducationLocation(it.name, it.location?.toLocation3()) },
        startDate = EducationDateFactory.create(dto.startMonth, dto.startYear),
        endDate = EducationDateFactory.create(dto.endMonth, dto.endYear),
        description = dto.summary,
        concentration = dto.studyFields?.firstOrNull()?.name,
        currentlyEnrolled = dto.current ?: false,
    )

/**
 * The body that updates an education on the profile service; the field of study is sent as the
 * one study field, a location without a city place id is left out.
 */
fun mapToEducationDto(education: EducationItem): UpdateEducationRequestBody =
    UpdateEducationRequestBody(
        degreeName = education.name,
        educationLevelId = education.level.id,
        school = education.educationLocation?.let { school ->
            UpdateEducationRequestSchool(
                name = school.school,
                location = school.location?.let { location ->
                    location.taxonomyId?.let { cityId ->
                        UpdateEducationRequestSchoolLocation(cityId, location.regionCode, location.countryCode)
                    }
                },
            )
        },
        startYear = education.startDate?.year,
        startMonth = education.startDate.monthNumber(),
        endYear = education.endDate?.year,
        endMonth = education.endDate.monthNumber(),
        current = education.currentlyEnrolled,
        studyFields = education.concentration?.takeIf(String::isNotBlank)?.let { listOf(StudyFieldDto(it)) },
        summary = education.description,
    )

/**
 * An experience as the profile service returns it.
 */
fun mapToExperience(dto: ExperienceDto): ExperienceItem =
    ExperienceItem(
        id = dto.id,
        jobTitle = dto.jobTitle,
        description = dto.summary,
        company = dto.company?.let { CompanyInfo(it.name, it.location?.toLocation3()) },
        startDate = ExperienceDate.from(dto.startMonth, dto.startYear),
        endDate = ExperienceDate.from(dto.endMonth, dto.endYear),
        currentlyWorking = dto.current ?: false,
    )

/**
 * The body that updates an experience on the profile service; a location without a city place id
 * is left out.
 */
fun mapToExperienceDto(experience: ExperienceItem): UpdateExperienceRequestBody =
    UpdateExperienceRequestBody(
        company = experience.company?.let { company ->
            UpdateExperienceRequestCompany(
                name = company.name,
                location = company.location?.let { location ->
                    location.taxonomyId?.let { cityId ->
                        UpdateExperienceRequestCompanyLocation(cityId, location.regionCode, location.countryCode)
                    }
                },
            )
        },
        jobTitle = experience.jobTitle,
        summary = experience.description,
        startYear = experience.startDate.year,
        startMonth = experience.startDate.month?.value,
        endYear = experience.endDate.year,
        endMonth = experience.endDate.month?.value,
        current = experience.currentlyWorking,
    )

/**
 * The work authorizations the profile service holds after an update (none when it sends none).
 */
fun toWorkAuthorizations(dto: WorkAuthorizationsDto): List<WorkAuthorization> =
    dto.workAuthorizations.orEmpty().map { WorkAuthorization(identifier = it.countryCode, name = it.country) }

private fun EducationDate?.monthNumber(): Int? = this?.month?.value
