/*
 * Gson request body that carries one required genderId under that same JSON key.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as c_2

data class UpdateGenderRequestBody(
    @field:c_2("genderId")
    val genderId: String,
)
