/*
 * Builds SsetPayload analytics records for either one job or a list of jobs. Both public suspend
 * builders gather the same shared fields: demographics, a fixed client type, the profile's user
 * id, the lowercased device type, an action label, a job key taken from the company id or name,
 * and a newly created fingerprint. They then attach either one SingleJobInfo or a MultipleJobInfo.
 * In the multi case the page-level fields come from the first list entry only, and most rank
 * counters are shifted up by one before sending.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.models.MultipleJobInfo
import com.zenderex.app.analytics.models.SingleJobInfo
import com.zenderex.app.analytics.models.SsetPayload
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.profile.domain.ProfileInteractor
import device.DeviceInfoSource
import fingerprint.FingerprintCreator
import jobanalytics.JobAnalytics
import jobs.Job
import result.unwrap

class SsetPayloadFactory(
    private val profileInteractor: ProfileInteractor,
    private val fingerprintFactory: FingerprintCreator,
    private val deviceInfoSource: DeviceInfoSource
) {
    private val clientType = "mobile-app"

    /**
     * Maps each EventActionType to the lowercase string sent as actionType; the when is
     * exhaustive, so a new enum value will not compile until it gets a branch here.
     */
    private fun actionLabel(type: EventActionType) = when (type) {
        EventActionType.Auto -> "auto"
        EventActionType.Manual -> "manual"
    }

    // Prefers the company id and falls back to the company name.
    private fun resolveJobKey(job: Job): String? =
        job.jobDetails?.companyInfo?.companyId
            ?: job.jobDetails?.companyName

    private fun toMultipleJobInfo(
        jobAnalytics: List<JobAnalytics>
    ): MultipleJobInfo {
        // Yields one SingleJobInfo per entry, in list order, with rankPageJob shifted so a context
        // rank of 0 is sent as 1; an empty list gives an empty MultipleJobInfo.
        val singleJobInfoAnalyticsList = jobAnalytics.map { analytics ->
            SingleJobInfo(
                id = analytics.job.jobId,
                rankPageJob = analytics.jobContextAnalytics.jobPageInfo.rankPageJob + 1,
                locationCode = analytics.job.jobDetails?.shortLocation,
                locationName = analytics.job.jobDetails?.normalizedLoc,
                city = analytics.job.jobDetails?.locCity,
                state = analytics.job.jobDetails?.locCountrySubDivisionCode,
                null
            )
        }
        return MultipleJobInfo(singleJobInfoAnalyticsList)
    }

    suspend fun createSingle(
        singleJobAnalytics: Job,
        jobContextAnalytics: JobContextAnalytics,
        demographicsData: List<DemographicsAnalytics>,
        eventActionType: EventActionType
    ): SsetPayload {
        val demographics = demographicsData.asSseDemographics
        val clientType = this.clientType
        // userId below is null whenever the unwrapped profile is null.
        val userProfile: UserProfile? = profileInteractor.getProfile().unwrap()
        val userId = userProfile?.getUserId()
        val deviceType = deviceInfoSource.getDeviceType().lowercase()
        val actionType = actionLabel(eventActionType)
        val jobId = resolveJobKey(singleJobAnalytics)
        // A fingerprint is created on every call rather than held by the factory.
        val jtdId = fingerprintFactory.create()
        // Shifted by one, so a rankPageTotal of 2 in the context is sent as 3.
        val rankPageTotal = jobContextAnalytics.jobPageInfo.rankPageTotal + 1
        val rankOnPageJob = jobContextAnalytics.jobPlacement.asRankOnPageTotal
        // Uses the same field mapping as toMultipleJobInfo, including the +1 on rankPageJob and
        // the trailing null.
        val singleJobInfo = SingleJobInfo(
            id = singleJobAnalytics.jobId,
            rankPageJob = (jobContextAnalytics.jobPageInfo.rankPageJob) + 1,
            locationCode = singleJobAnalytics.jobDetails?.shortLocation,
            locationName = singleJobAnalytics.jobDetails?.normalizedLoc,
            city = singleJobAnalytics.jobDetails?.locCity,
            state = singleJobAnalytics.jobDetails?.locCountrySubDivisionCode,
            null
        )
        // rankOnPageTotal is always null for single-job payloads; the single job info goes in the
        // second-to-last positional slot and the last slot is null.
        return SsetPayload(
            demographics = demographics,
            clientType = clientType,
            userId = userId,
            deviceType = deviceType,
            actionType = actionType,
            jobId = jobId,
            jtdId = jtdId,
            rankPageTotal = rankPageTotal,
            rankOnPageTotal = null,
            rankOnPageJob = rankOnPageJob,
            singleJobInfo,
            null
        )
    }

    /**
     * The list must not be empty: first() throws NoSuchElementException at the job key step, after
     * the profile has already been fetched.
     */
    suspend fun createMulti(
        multipleJobAnalytics: List<JobAnalytics>,
        demographicsData: List<DemographicsAnalytics>,
        eventActionType: EventActionType
    ): SsetPayload {
        val demographics = demographicsData.asSseDemographics
        val clientType = this.clientType
        val userProfile: UserProfile? = profileInteractor.getProfile().unwrap()
        val userId = userProfile?.getUserId()
        val deviceType = deviceInfoSource.getDeviceType().lowercase()
        val actionType = actionLabel(eventActionType)
        val jobId = resolveJobKey(multipleJobAnalytics.first().job)
        val jtdId = fingerprintFactory.create()
        val rankPageTotal = multipleJobAnalytics.first().jobContextAnalytics.jobPageInfo.rankPageTotal + 1
        // Taken as is, without the +1 applied to rankPageTotal just above.
        val rankOnPageTotal = multipleJobAnalytics.first().jobContextAnalytics.jobPageInfo.rankPageJobSelected
        val rankOnPageJob = multipleJobAnalytics.first().jobContextAnalytics.jobPlacement.asRankOnPageTotal
        val multipleJobInfo = toMultipleJobInfo(multipleJobAnalytics)
        // Here the multiple job info fills the same positional slot that createSingle uses for its
        // single job info.
        return SsetPayload(
            demographics = demographics,
            clientType = clientType,
            userId = userId,
            deviceType = deviceType,
            actionType = actionType,
            jobId = jobId,
            jtdId = jtdId,
            rankPageTotal = rankPageTotal,
            rankOnPageTotal = rankOnPageTotal,
            rankOnPageJob = rankOnPageJob,
            multipleJobInfo,
            null
        )
    }
}
