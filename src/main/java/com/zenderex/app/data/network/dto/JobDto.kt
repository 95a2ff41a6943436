package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * One job as the job services send it (the job of a saved job, of a recommendation, or a single
 * job fetched by id). Only jobId is required; every part may be missing, so callers must handle
 * each one being null. The fields after jobAd (status, the posting platform's part, the user's apply
 * dates, the formatted dates, tracking ids) come with some answers only.
 */
@Serializable
data class JobDto(
    val jobId: String,
    val jobPosting: JobPostingDto? = null,
    val enrichments: EnrichmentDto? = null,
    val derivedProperties: DerivedPropertiesDto? = null,
    val apply: ApplyDto? = null,
    val provider: ProviderDto? = null,
    val videoObjects: List<VideoObjectDto>? = null,
    val externalIdentifiers: List<ExternalIdentifierDto>? = null,
    val fieldTranslations: List<JobFieldTranslationDto>? = null,
    val jobAd: JobAdDto? = null,
    val status: String? = null,
    val now: NowDto? = null,
    val applyStartDate: String? = null,
    val applyCompleteDate: String? = null,
    val formattedDate: String? = null,
    val dateRecency: String? = null,
    val ingestionMethod: String? = null,
    val accountId: String? = null,
    val searchEngine: String? = null,
)
