package com.zenderex.app.data.network.next.profileservice

/**
 * A resume document stored on the profile: its id, file name, when it was uploaded and whether the
 * service could not read it.
 */
data class ResumeDocumentEntity(
    val id: String,
    val name: String,
    val createdDate: String,
    val corrupted: Boolean,
)
