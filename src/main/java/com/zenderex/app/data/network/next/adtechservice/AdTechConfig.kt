/*
 * Maps the event parameters one to one onto the tracking request, turning most values into text.
 */
package com.zenderex.app.data.network.next.adtechservice

import events.AdTechEventParams
import requests.AdTechRequest

/**
 * Turns the parameters of an ad-tech event into the body the tracking endpoint takes.
 */
class AdTechConfig {

    /**
     * The safe calls keep a missing value null instead of turning it into the text "null";
     * jobPosition and utmTags are passed through as they are.
     */
    fun toRequest(params: AdTechEventParams): AdTechRequest = AdTechRequest(
        source = params.source.toString(),
        jobId = params.jobId?.toString(),
        companyName = params.companyName?.toString(),
        jobPosition = params.jobPosition,
        deviceSource = params.deviceSource?.toString(),
        jobType = params.jobType?.toString(),
        savedStatus = params.savedStatus?.toString(),
        internalId = params.internalId?.toString(),
        pageNumber = params.pageNumber?.toString(),
        utmTags = params.utmTags,
        deviceId = params.deviceId?.toString(),
        placementId = params.placementId?.toString(),
        placementCode = params.placementCode?.toString(),
    )
}
