package com.zenderex.app.domain.job.model

/**
 * A job's video on a video site: which site, the video's id there and the posted link.
 */
data class ProviderJobVideo(
    val providerType: JobVideoProviderType,
    val videoId: String,
    val url: String,
) : JobVideo()
