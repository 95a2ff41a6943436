package formatters

import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.model.JobServiceSource

/**
 * The source an ad-tech event reports for a job: the job service that served it, and how the job
 * came to the platform when that is known ("svx", "svx-feed").
 */
object JobSourceFormatter {
    fun format(jobSource: String?, serviceSource: JobServiceSource): String =
        listOfNotNull(serviceSource.name.lowercase(), jobSource).joinToString("-")
}

/**
 * The device id as ad-tech events take it: lower case, null when the device has none.
 */
object DeviceIdFormatter {
    fun format(deviceId: String?): String? = deviceId?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
}

/**
 * The placement id of an ad-tech event: the page and the list on it, as "Page.List"
 * ("FullJobView.RelatedJobs"); "Undefined" when the placement is not known.
 */
object PlacementFormatter {
    fun format(placement: JobPlacement): String = when (placement) {
        is Enum<*> -> "${placement.javaClass.simpleName}.${placement.name}"
        else -> placement.toString()
    }
}

/**
 * The placement code of an ad-tech event: the page a job was shown on, in snake case
 * ("full_job_view"); "undefined" when the placement is not known.
 */
object PlacementCodeMapper {
    fun map(placement: JobPlacement): String {
        val page = if (placement is Enum<*>) placement.javaClass.simpleName else placement.toString()
        return page.replace(Regex("(?<=[a-z0-9])(?=[A-Z])"), "_").lowercase()
    }
}
