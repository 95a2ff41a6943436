package com.zenderex.app.location

import com.zenderex.app.domain.location.Location2

/**
 * Locations of the user: whether an address holds every part the job platform needs.
 * (Members as [LocationInteractorImpl] overrides them; those its other callers need join with
 * it.)
 */
interface LocationInteractor {
    /**
     * Whether [address] has a city, a region, a street and a postal code, and a country where
     * the region's country asks for one.
     */
    suspend fun isValidAddress(address: Location2?): Boolean
}
