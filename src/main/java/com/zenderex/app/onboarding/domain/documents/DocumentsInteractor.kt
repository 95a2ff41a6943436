package com.zenderex.app.onboarding.domain.documents

import com.zenderex.app.data.network.next.profileservice.ResumeDocumentEntity
import com.zenderex.app.onboarding.domain.user.ResumeDocumentError
import com.zenderex.app.onboarding.domain.user.ResumeError
import result.Result
import java.io.File
import java.net.URI

/**
 * The profile's resume document: upload, read, delete, a resume generated from the profile, and
 * a resume file parsed into the profile.
 */
interface DocumentsInteractor {

    suspend fun uploadResumeDocument(fileName: String): Result<ResumeDocumentEntity, ResumeDocumentError>

    /**
     * Success(null) when the profile holds no resume document.
     */
    suspend fun getResumeDocument(): Result<ResumeDocumentEntity?, Unit>

    suspend fun deleteResumeDocument(): Result<Unit, Unit>

    suspend fun hasDocument(): Boolean

    /**
     * A resume file made from the profile, where it was saved.
     */
    suspend fun generateResume(): Result<URI, Unit>

    suspend fun parseResume(file: File): Result<Unit, ResumeError>
}
