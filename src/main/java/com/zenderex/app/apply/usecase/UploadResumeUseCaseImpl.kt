/*
 * Uploads a resume document by its id, converts the interactor's result to an Either, and sends a
 * resume-upload analytics event only when that result is Right.
 */
package com.zenderex.app.apply.usecase

import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.analytics.events.resume.ResumeUploadEvent as ResumeEvents
import result.toEither

class UploadResumeUseCaseImpl(
    private val documentsInteractor: DocumentsInteractor,
    private val analyticsEventBus: AnalyticsTracker
) : ApplyStepUseCase {

    override suspend fun execute(documentId: String) =
        documentsInteractor.uploadResumeDocument(documentId)
            .toEither()
            .onRight {
                // A failed upload tracks nothing and passes its Left through unchanged.
                analyticsEventBus.track(ResumeEvents.create())
            }
}
