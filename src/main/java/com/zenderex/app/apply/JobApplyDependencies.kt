package com.zenderex.app.apply

import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.apply.usecase.ApplyStepUseCase
import com.zenderex.app.domain.rateapp.RateAppShowInteractor
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionDialogFlow

/**
 * What a screen that applies to jobs needs, handed to [JobApplyViewModel2] in one piece.
 */
class JobApplyDependencies(
    val applyInteractor: ApplyInteractor,
    applyStepUseCase: ApplyStepUseCase,
    val rateAppShowInteractor: RateAppShowInteractor,
    val pushPermissionDialogFlow: PushPermissionDialogFlow,
    tracker: AnalyticsTracker,
) {
    /** Uploads the resume document the user picks during an apply. */
    val resumeUploader: ApplyStepUseCase = applyStepUseCase

    val analytics: AnalyticsTracker = tracker
}
