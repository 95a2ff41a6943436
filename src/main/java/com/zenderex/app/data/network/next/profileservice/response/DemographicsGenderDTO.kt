/*
 * Gson reads the gender section's one ID; missing means null.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class DemographicsGenderDTO(
    @c_2("genderId") val genderId: String?
)
