package com.zenderex.app.apply.usecase

import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import events.ResumeEvents
import network.toEither

class UploadResumeUseCaseImpl(
    private val documentsInteractor: DocumentsInteractor,
    private val analyticsEventBus: AnalyticsTracker
) : ApplyStepUseCase {

    override suspend fun execute(documentId: String) =
        documentsInteractor.uploadResume(documentId)
            .toEither()
            .onRight {
                // Tracked only on Right. A Left passes through unchanged and no event is sent.
                analyticsEventBus.track(ResumeEvents.resumeUpload())
            }
}
