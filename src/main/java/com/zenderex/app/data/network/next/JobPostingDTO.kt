/*
 * Holds one job posting as parsed from JSON, with nested DTOs for salary, organization, locations
 * and skills; every field is nullable, so absent or null values reach callers as null.
 */
package com.zenderex.app.data.network.next

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class JobPostingDTO(
    @SerializedName("datePosted")
    val datePosted: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("industry")
    val industry: String?,
    @SerializedName("baseSalary")
    val baseSalary: MonetaryAmountDTO?,
    @SerializedName("responsibilities")
    val responsibilities: String?,
    @SerializedName("educationRequirements")
    val educationRequirements: String?,
    @SerializedName("experienceRequirements")
    val experienceRequirements: String?,
    @SerializedName("hiringOrganization")
    val hiringOrganization: OrganizationDTO?,
    @SerializedName("jobLocation")
    val jobLocation: List<PlaceDTO>?,
    @SerializedName("qualifiedSkills")
    val qualifiedSkills: List<QualifiedSkillsDTO>?
) {
    /**
     * An empty companion lets extension functions be declared on JobPostingDTO.Companion.
     */
    companion object
}
