package com.zenderex.app.presentation.jobdetails

import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.analytics.JobContextAnalytics
import jobmodel.Job

/**
 * Where fetching the job of the details screen stands: running, failed (an [ErrorKind] the error
 * screen tells apart), or the fetched job with its analytics and UTM tags.
 */
sealed interface JobFetchResult {

    data object Loading : JobFetchResult

    sealed interface ErrorKind : JobFetchResult {
        /** The fetch may work when tried again (network, server). */
        data object Transient : ErrorKind

        /** The job can't be had (gone, unknown id). */
        data object Permanent : ErrorKind
    }

    data class Success(
        val job: Job,
        val analytics: JobContextAnalytics,
        val tags: UtmTags?,
    ) : JobFetchResult
}
