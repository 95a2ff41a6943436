/*
 * Holds one job posting as decoded by kotlinx.serialization, nesting salary, organization, place
 * and skill DTOs; every property is nullable, so explicit JSON nulls decode without error.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class JobPostingDto(
    val datePosted: String?,
    val title: String?,
    val description: String?,
    val industry: String?,
    val baseSalary: MonetaryAmountDto?,
    val responsibilities: String?,
    val educationRequirements: String?,
    val experienceRequirements: String?,
    val hiringOrganization: OrganizationDto?,
    val jobLocation: List<PlaceDto>?,
    val qualifiedSkills: List<QualifiedSkillsDto>?,
    val qualifications: List<String>?
)
