/*
 * Gson-mapped lookup entry carrying a single study field string.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class StudyFieldLookupDTO(
    @field:c_2("studyField")
    val studyField: String
)
