/*
 * Gson request body for creating an education entry, with the school and its location as nested
 * objects in the JSON.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName
import com.zenderex.app.data.network.next.profileservice.response.StudyFieldDto as StudyFieldDTO

data class CreateEducationRequestBody(
    @SerializedName("degreeName")
    val degreeName: String,
    @SerializedName("educationLevelId")
    val educationLevelId: String,
    @SerializedName("school")
    val school: CreateEducationRequestSchool?,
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
