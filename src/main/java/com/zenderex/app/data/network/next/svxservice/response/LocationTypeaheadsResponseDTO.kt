/*
 * Gson-mapped response whose JSON "result" array becomes the suggestion list.
 */
package com.zenderex.app.data.network.next.svxservice.response

import com.google.gson.annotations.SerializedName as c_2

data class LocationTypeaheadsResponseDTO(
    @c_2("result") val locationTypeaheads: List<LocationTypeaheadDTO>,
)
