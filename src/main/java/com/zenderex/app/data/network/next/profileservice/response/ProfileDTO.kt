/*
 * Holds a profile as Gson decodes it from JSON, with each property tied to its JSON key by the
 * SerializedName annotation imported under the alias c_2. Nested sections such as contact info,
 * address, educations, experiences, skills, opt-ins and ideal job titles and locations are their
 * own DTO types, so the whole profile decodes in one pass. Every property except id is nullable,
 * so callers must handle any section being absent.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.zenderex.app.data.network.next.idealjob.response.IdealJobLocationDto
import com.zenderex.app.data.network.next.idealjob.response.IdealJobTitleDto
import com.zenderex.app.data.network.next.profileservice.response.EducationDTO as EducationRequestBody
import com.google.gson.annotations.SerializedName as c_2

/**
 * The educations list is typed through the alias EducationRequestBody, which names EducationDTO
 * from this same package.
 */
data class ProfileDTO(
    @c_2("id")
    val id: String,
    @c_2("user")
    val user: UserDTO?,
    @c_2("contactInfo")
    val contactInfo: ContactInfoDTO?,
    @c_2("address")
    val address: AddressDTO?,
    @c_2("resumeUrl")
    val resumeUrl: String?,
    @c_2("lastParsedDocumentId")
    val lastParsedDocumentId: String?,
    @c_2("sourceId")
    val sourceId: String?,
    @c_2("summary")
    val summary: String?,
    @c_2("educations")
    val educations: List<EducationRequestBody>?,
    @c_2("experiences")
    val experiences: List<ExperienceDto>?,
    @c_2("skills")
    val skills: List<SkillDTO>?,
    @c_2("workAuthorizations")
    val workAuthorizations: List<WorkAuthorizationDto>?,
    @c_2("optins")
    val optins: List<OptinDTO>?,
    @c_2("demographics")
    val demographics: DemographicsDTO?,
    @c_2("resumeDocument")
    val resumeDocument: ResumeDocumentDTO?,
    @c_2("visibilityStatus")
    val visibilityStatus: VisibilityStatusDTO?,
    @c_2("diversityFlag")
    val diversityFlag: Boolean?,
    @c_2("headline")
    val headline: String?,
    @c_2("idealJobTitles")
    val idealJobTitles: List<IdealJobTitleDto>?,
    @c_2("idealJobLocations")
    val idealJobLocations: List<IdealJobLocationDto>?,
    @c_2("willingnessToWorkRemotely")
    val willingnessToWorkRemotely: Boolean?,
    @c_2("createdDate")
    val createdDate: String?
) {
    companion object {
        const val ADDRESSES_FIELD_NAME = "addresses"
        /**
         * Equals the JSON key given to the workAuthorizations property above.
         */
        const val WORK_AUTHORIZATIONS_FIELD_NAME = "workAuthorizations"
    }
}
