package com.zenderex.app.apply.usecase

import arrow.core.Either
import com.zenderex.app.onboarding.domain.user.ResumeDocumentError

/**
 * Uploads the resume document at [documentId] (a content URI) during an apply.
 */
interface ApplyStepUseCase {
    suspend fun execute(documentId: String): Either<ResumeDocumentError, Any?>
}
