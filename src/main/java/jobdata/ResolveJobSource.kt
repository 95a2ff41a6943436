package jobdata

import com.zenderex.app.domain.job.model.v2.IngestionMethod

/**
 * How a job came to the job platform, as its events name it (the ingestion method in lower case),
 * or null when the job does not say.
 */
fun resolveJobSource(sourceInfo: IngestionMethod?): String? =
    sourceInfo?.name?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
