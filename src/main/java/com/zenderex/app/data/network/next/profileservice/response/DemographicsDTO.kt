/*
 * Gson fills these four nullable sections from a demographics JSON object by key, leaving any
 * absent key's section null.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class DemographicsDTO(
    @c_2("disability") val disability: DemographicsDisabilityDTO?,
    @c_2("ethnicity") val ethnicity: DemographicsEthnicityDTO?,
    @c_2("gender") val gender: DemographicsGenderDTO?,
    @c_2("veteranStatus") val veteranStatus: DemographicsVeteranStatusDTO?
)
