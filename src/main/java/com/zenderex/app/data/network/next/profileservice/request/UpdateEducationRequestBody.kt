/*
 * Describes the JSON body for updating an education entry; its study-field list reuses the
 * response-side StudyFieldDto, imported under the alias StudyFieldDTO.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName
import com.zenderex.app.data.network.next.profileservice.response.StudyFieldDto as StudyFieldDTO

/**
 * The properties endYear and endMonth are written under the JSON keys completionYear and
 * completionMonth, so renaming them in Kotlin leaves the wire format unchanged; only degreeName
 * and educationLevelId are non-nullable.
 */
data class UpdateEducationRequestBody(
    @SerializedName("degreeName")
    val degreeName: String,
    @SerializedName("educationLevelId")
    val educationLevelId: String,
    @SerializedName("school")
    val school: UpdateEducationRequestSchool?,
    @SerializedName("startYear")
    val startYear: Int?,
    @SerializedName("startMonth")
    val startMonth: Int?,
    @SerializedName("completionYear")
    val endYear: Int?,
    @SerializedName("completionMonth")
    val endMonth: Int?,
    @SerializedName("current")
    val current: Boolean?,
    @SerializedName("studyFields")
    val studyFields: List<StudyFieldDTO>?,
    @SerializedName("summary")
    val summary: String?
)
