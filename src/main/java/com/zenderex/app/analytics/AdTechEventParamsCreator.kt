/*
 * Builds the ad-tech event parameters for one job impression or interaction. It combines optional
 * job details, the list position, the placement, the service source and the UTM tags with the
 * profile's saved status and the device's id and app version. Each value passes through a
 * formatter or mapper before it lands in AdTechEventParams.
 */
package com.zenderex.app.analytics

import formatters.DeviceIdFormatter
import formatters.JobSourceFormatter
import formatters.PlacementCodeMapper
import formatters.PlacementFormatter
import events.AdTechEventParams
import adtech.AdTechJobDetails as JobDetails
import jobdata.resolveJobSource
import result.unwrap as valueOrNull
import com.zenderex.app.analytics.factories.adtech.AdTechJobTypeMapper
import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.profile.domain.ProfileInteractor
import device.DeviceInfoSource

class AdTechEventParamsCreator(
    private val profileInteractor: ProfileInteractor,
    private val deviceInfoSource: DeviceInfoSource
) {
    private fun mapUtmTags(utmTags: UtmTags) = utmTags.toKeyValueMapOrNull()

    /**
     * Suspends while the profile is fetched. When details is null, every value derived from it is
     * null, and those nulls go into the formatters and mappers.
     */
    suspend fun createParams(
        company: String?,
        details: JobDetails?,
        position: Int,
        placement: JobPlacement,
        source: JobServiceSource,
        utmTags: UtmTags
    ): AdTechEventParams {
        // Null when there are no details or the details have no company.
        val tokenisedCompany = details?.company()?.tokenisedName()
        // Uses the job's own resolved source info together with the service source passed by the
        // caller.
        val deviceSource = JobSourceFormatter.format(resolveJobSource(details?.sourceInfo()), source)
        val jobType = AdTechJobTypeMapper.toPricingLabel(details?.pricingType(), details?.jobType())
        // A null result from unwrap leaves savedStatus null instead of throwing.
        val savedStatus = profileInteractor.getProfile().valueOrNull()?.status

        val jobId = details?.jobId()
        val pageNumber = deviceInfoSource.appVersion()

        return AdTechEventParams(
            source = "mobile-app",
            jobId = company,
            companyName = tokenisedCompany,
            jobPosition = position,
            deviceSource = deviceSource,
            jobType = jobType,
            savedStatus = savedStatus,
            internalId = jobId,
            pageNumber = pageNumber,
            utmTags = mapUtmTags(utmTags),
            deviceId = DeviceIdFormatter.format(deviceInfoSource.deviceId()),
            placementId = PlacementFormatter.format(placement),
            placementCode = PlacementCodeMapper.map(placement)
        )
    }

    private companion object
}
