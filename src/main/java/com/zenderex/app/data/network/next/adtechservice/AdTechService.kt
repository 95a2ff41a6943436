package com.zenderex.app.data.network.next.adtechservice

import events.AdTechEventParams

/**
 * Sends ad-tech tracking events. Failures are never passed on: tracking must not disturb the user.
 */
interface AdTechService {

    suspend fun trackApply(params: AdTechEventParams)

    suspend fun trackJobView(params: AdTechEventParams)
}
