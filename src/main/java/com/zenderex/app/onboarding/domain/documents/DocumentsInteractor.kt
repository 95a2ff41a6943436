package com.zenderex.app.onboarding.domain.documents

import com.zenderex.app.data.network.next.profileservice.ResumeDocumentEntity as Resume
import com.zenderex.app.onboarding.domain.user.ResumeDocumentError
import com.zenderex.app.onboarding.domain.user.ResumeError
import java.io.File
import result.Result

/**
 * The user's resume document on the profile: upload, read, delete, generate one from the
 * profile, or parse one into the profile.
 */
interface DocumentsInteractor {

    suspend fun uploadResumeDocument(fileName: String): Result<Resume, ResumeDocumentError>

    suspend fun getResumeDocument(): Result<Resume?, Unit>

    suspend fun deleteResumeDocument(): Result<Unit, Unit>

    suspend fun hasDocument(): Boolean

    suspend fun generateResume(): Result<Any, Unit>

    suspend fun parseResume(file: File): Result<Unit, ResumeError>
}
