/*
 * Gson-mapped reference entry that carries an id, a name and a label.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName

data class ReferenceDTO(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("label")
    val label: String
)
