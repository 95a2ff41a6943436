/*
 * Builds the query URLs for tracking pixel requests: apply start, apply complete, click and
 * impression ("ig"). Each public builder starts from the environment's base URL plus a pixel path.
 * It then adds the shared affiliate, device, timestamp and uuid parameters through
 * appendTrackingParams, followed by event-specific ones, with "-1" standing in for unknown values.
 * Only the click builders append the fixed ignoredParams list. Zero-based positions and page
 * indexes are turned into one-based values before being sent.
 */
package com.zenderex.app.domain.analytics

import com.zenderex.app.domain.settings.ApiEnvironment
import eventparams.ApplyParams
import eventparams.ClickParams
import eventparams.IgParams
import tracking.TrackableJob
import java.util.Locale

class KosmosUrlCreator(private val apiEnvironment: ApiEnvironment) : UrlCreator() {

    companion object {

        // Parameters that are always sent with the value "-1"
        private val ignoredParams = listOf(
            "olduuid",
            "j_jawsid",
            "j_coc",
            "j_cid",
            "j_occid",
            "j_jpt",
            "j_jpm",
        )

    }



    /**
     * Appends the parameters every pixel URL starts with and returns the same builder so callers
     * keep chaining. Only the affiliate id goes through appendParamPlain; the nullable dvfpid and
     * uuid are passed straight to appendParam.
     */
    private fun appendTrackingParams(builder: StringBuilder, dvfpid: String?, ts: Long, uuid: String?): StringBuilder {
        return builder
            .appendParamPlain("a_affiliate_id", "JOBR")
            .appendParam("dvfpid", dvfpid)
            .appendParam("ts", ts.toString())
            .appendParam("uuid", uuid)
    }

    /**
     * Adds each name from ignoredParams with the value "-1"; only buildClickUrl and
     * buildJobClickUrl call it, as the last step.
     */
    private fun StringBuilder.appendEmptyParams(): StringBuilder {
        ignoredParams.forEach { appendParam(it, "-1") }
        return this
    }



    /**
     * Shared by both apply builders, which differ only in the path. isloggedin is sent with its
     * first letter capitalized, so true becomes "True" and false becomes "False".
     */
    private fun buildPixelUrl(params: ApplyParams, path: String): String {
        return StringBuilder().apply {
            append(apiEnvironment.baseUrl())
            append(path)
            appendTrackingParams(this, params.dvfpid, params.ts, params.uuid)
                .appendParam("actiontype", "manual")
                .appendParam("j_jobid", params.jobId)
                .appendParam("j_postingid", params.postingId)
                .appendParam("j_pvc", params.pvc)
                .appendParam("uinfo", "-1")
                .appendParam("isloggedin", params.loggedIn.toString().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() })

        }.toString()
    }

    fun buildApplyStartUrl(params: ApplyParams): String {
        return buildPixelUrl(params, "/cloudapi/applystart/pixel.gif")
    }

    fun buildApplyCompleteUrl(params: ApplyParams): String {
        return buildPixelUrl(params, "/cloudapi/applycomplete/pixel.gif")
    }

    /**
     * page is a zero-based position held as text and is raised by one, so "4" is sent as "5".
     * pageNumber is likewise sent one higher, so 0 becomes "1".
     */
    fun buildClickUrl(eventParamsKosmos: ClickParams): String {
        return StringBuilder().apply {
            append(apiEnvironment.baseUrl())
            append("/cloudapi/click/pixel.gif")
            appendTrackingParams(this, eventParamsKosmos.dvfpid, eventParamsKosmos.ts, eventParamsKosmos.uuid)
                .appendParam("referrer", "-1")
                .appendParam("actiontype", "manual")
                .appendParam("s_t", "t")
                .appendParam("j_p", incrementPosition(eventParamsKosmos.page))
                .appendParam("j_pg",(eventParamsKosmos.pageNumber+1).toString())
                .appendParam("j_placementid", eventParamsKosmos.placementId)
                .appendParam("j_jobid", eventParamsKosmos.jobId)
                .appendParam("j_postingid", eventParamsKosmos.postingId)
                .appendParam("j_pvc", eventParamsKosmos.pvc)
                .appendParam("uinfo", "-1")
                .appendParam("j_lat", eventParamsKosmos.latitude)
                .appendParam("j_long", eventParamsKosmos.longitude)
                .appendParam("j_lid", eventParamsKosmos.lid)
                .appendEmptyParams()
        }.toString()
    }

    /**
     * Same click pixel as buildClickUrl, but the values come from the job and its list context.
     * When analytics is null, the job fields are passed as null and j_pg falls back to "1".
     */
    fun buildJobClickUrl(trackableJob: TrackableJob, jobContextAnalytics: JobContextAnalytics, dvfpid: String?, ts: Long): String {
        return StringBuilder().apply {
            append(apiEnvironment.baseUrl())
            append("/cloudapi/click/pixel.gif")
            val uuid = trackableJob.analytics?.searchAnalytics?.uuid
            appendTrackingParams(this, dvfpid, ts, uuid)
                .appendParam("referrer", "-1")
                .appendParam("actiontype", "manual")
                .appendParam("s_t", "t")
                .appendParam("j_p", getJobIndex(jobContextAnalytics))
                .appendParam("j_pg", trackableJob.getPageNumber().toString())
                .appendParam("j_placementid", getPlacementType(jobContextAnalytics))
                .appendParam("j_jobid", trackableJob.analytics?.jobId)
                .appendParam("j_postingid", trackableJob.analytics?.postingId)
                .appendParam("j_pvc", trackableJob.analytics?.pvc)
                .appendParam("j_lat", trackableJob.analytics?.latitude)
                .appendParam("j_long", trackableJob.analytics?.longitude)
                .appendParam("j_lid", trackableJob.analytics?.lid)
                .appendParam("uinfo", "-1")
                .appendEmptyParams()
        }.toString()
    }

    fun buildIgPlacementsUrl(
        jobs: List<Pair<TrackableJob, JobContextAnalytics>>,
        dvfpid: String?,
        ts: Long,
        loggedIn: Boolean
    ): String {
        // An empty list returns an empty string instead of a URL. The uuid, page, query and
        // location come from the first job only; the other jobs contribute only to j_j.
        val firstJob = jobs.firstOrNull()?.first ?: return ""
        return StringBuilder().apply {
            append(apiEnvironment.baseUrl())
            append("/cloudapi/ig/pixel.gif")
            val uuid = firstJob.analytics?.searchAnalytics?.uuid
            // j_j holds one tracking id per job, comma-joined by joinPlacements, in list order.
            appendTrackingParams(this, dvfpid, ts, uuid)
                .appendParam("referrer", "-1")
                .appendParam("j_j", joinPlacements(jobs), false)
                .appendParam("j_pg", firstJob.getPageNumber().toString())
                .appendParam("s_q", firstJob.analytics?.searchAnalytics?.query)
                .appendParam("s_where", firstJob.analytics?.where)
                .appendParam("uinfo", "-1")
                .appendParam("isloggedin", loggedIn.toString().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() })
        }.toString()
    }

    /**
     * Impression pixel from prebuilt IgParams; jobIds is sent as given, and unlike
     * buildIgPlacementsUrl no j_pg is added.
     */
    fun buildIgUrl(
        params : IgParams
    ): String {
        return StringBuilder().apply {
            append(apiEnvironment.baseUrl())
            append("/cloudapi/ig/pixel.gif")
            appendTrackingParams(this, params.dvfpid, params.ts, params.uuid)
                .appendParam("referrer", "-1")
                .appendParam("j_j", params.jobIds, false)
                .appendParam("s_q", params.query)
                .appendParam("s_where", params.where)
                .appendParam("uinfo", "-1")
                .appendParam("isloggedin", params.loggedIn.toString().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() })
        }.toString()
    }

    /**
     * A missing analytics, search analytics or page index counts as index 0, so the result is at
     * least 1 for non-negative indexes; index 2 gives 3.
     */
    private fun TrackableJob.getPageNumber(): Int = (analytics?.searchAnalytics?.pageIndex ?: 0) + 1

    /**
     * Checks isCv first, so a CV placement always reports "1" even when jobIndex is set. Otherwise
     * a zero-based jobIndex of 2 gives "3", and a null jobIndex gives "-1".
     */
    private fun getJobIndex(analytics: JobContextAnalytics): String {
        return when {
            analytics.isCv -> "1"
            analytics.jobIndex != null -> (analytics.jobIndex + 1).toString()
            else -> "-1"
        }
    }

    /**
     * Non-numeric or blank text yields "-1" instead of throwing; "7" yields "8".
     */
    private fun incrementPosition(position: String): String {
        return try { (position.toInt() + 1).toString() } catch (e: NumberFormatException) { "-1" }
    }

    /**
     * Placement label paired with getJobIndex: "CV" when isCv, otherwise "jsr".
     */
    private fun getPlacementType(analytics: JobContextAnalytics): String = if (analytics.isCv) "CV" else "jsr"

    private fun joinPlacements(list: List<Pair<TrackableJob, JobContextAnalytics>>): String {
        return list.joinToString(",") { (trackable, analytics) -> buildTrackingId(trackable, analytics) }
    }

    /**
     * Joins jobId, placement plus index, posting id and pvc with underscores, using "-1" for a
     * missing posting id or pvc. For example, jobId "abc", non-CV index 0, posting "p9" and no pvc
     * give "abc_jsr_1_p9_-1".
     */
    private fun buildTrackingId(trackableJob: TrackableJob, analytics: JobContextAnalytics): String {

        val jobIndexStr = getJobIndex(analytics)
        val placement = getPlacementType(analytics)
        val jobIndex = "${placement}_$jobIndexStr"
        
        val postingId = trackableJob.analytics?.postingId ?: "-1"
        val pvc = trackableJob.analytics?.pvc ?: "-1"
        return listOf(trackableJob.jobId, jobIndex, postingId, pvc).joinToString("_")
    }
}
