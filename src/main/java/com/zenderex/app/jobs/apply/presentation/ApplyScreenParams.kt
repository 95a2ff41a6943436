package com.zenderex.app.jobs.apply.presentation

import com.zenderex.app.domain.analytics.AppScreenName
import jobmodel.Job

/**
 * The similar jobs of the apply confirmation: those of the applied [job], the apply made on
 * [screenName].
 */
data class ApplyScreenParams(
    val job: Job,
    val screenName: AppScreenName,
)
