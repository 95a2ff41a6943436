/*
 * Holds one education entry that Gson reads from a profile-service response, with the school and
 * study fields nested as their own DTOs. All properties are nullable, so a key missing from the
 * JSON leaves null rather than a default.
 */
package com.zenderex.app.data.network.next.profileservice.response

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.zenderex.app.data.network.next.profileservice.response.SchoolDto as SchoolDTO
import com.zenderex.app.data.network.next.profileservice.response.StudyFieldDto as StudyFieldDTO

/**
 * The JSON completionYear and completionMonth are stored as endYear and endMonth; current stays a
 * separate flag and is never set here from the end date.
 */
@StabilityInferred(parameters = 0)
data class EducationDTO(
    @SerializedName("id") val id: String?,
    @SerializedName("educationLevel") val educationLevel: String?,
    @SerializedName("educationLevelId") val educationLevelId: String?,
    @SerializedName("degreeName") val degreeName: String?,
    @SerializedName("school") val school: SchoolDTO?,
    @SerializedName("startYear") val startYear: Int?,
    @SerializedName("startMonth") val startMonth: Int?,
    @SerializedName("completionYear") val endYear: Int?,
    @SerializedName("completionMonth") val endMonth: Int?,
    @SerializedName("current") val current: Boolean?,
    @SerializedName("studyFields") val studyFields: List<StudyFieldDTO>?,
    @SerializedName("summary") val summary: String?
)
