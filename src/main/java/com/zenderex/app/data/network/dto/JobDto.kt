package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * One job as the job services send it (the job of a saved job, of a recommendation, or a single
 * job fetched by id). Only jobId is required; every part may be missing, so callers must handle
 * each one being null.
 */
@Serializable
data class JobDto(
    val jobId: String,
    val jobPosting: JobPostingDto?,
    val enrichments: EnrichmentDto?,
    val derivedProperties: DerivedPropertiesDto?,
    val apply: ApplyDto?,
    val provider: ProviderDto?,
    val videoObjects: List<VideoObjectDto>?,
    val externalIdentifiers: List<ExternalIdentifierDto>?,
    val fieldTranslations: List<JobFieldTranslationDto>?,
    val jobAd: JobAdDto?,
)
