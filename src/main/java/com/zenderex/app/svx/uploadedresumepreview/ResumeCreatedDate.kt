package com.zenderex.app.svx.uploadedresumepreview

import com.zenderex.app.data.network.next.profileservice.ResumeDocumentEntity
import dates.TimeConverter
import java.util.Date

/**
 * When the resume document was uploaded, read from the service's timestamp; null when it can't be
 * read.
 */
fun ResumeDocumentEntity.createdDate(): Date? = TimeConverter().toDate(createdDate)
