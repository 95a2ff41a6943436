/*
 * Gson-mapped resume document entry; corrupted may be absent or null, and createdDate stays an
 * unparsed string.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class ResumeDocumentDTO (
    @field:c_2("resumeDocumentId")
    val resumeDocumentId: String,
    @field:c_2("corrupted")
    val corrupted: Boolean?,
    @field:c_2("name")
    val name: String,
    @field:c_2("createdDate")
    val createdDate: String
)
