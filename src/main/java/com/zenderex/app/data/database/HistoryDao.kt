package com.zenderex.app.data.database

import com.alsatro.utils.util.location.City
import com.zenderex.app.domain.location.SearchLocation
import entity.JobSearchHistoryEntity
import entity.JobSearchLocationEntity
import history.JobSearchSelection
import time.EventTracker
import java.util.Date

/**
 * Maps between job searches and the rows of the search history.
 */
class HistoryDao(
    private val clock: EventTracker,
) {

    fun toJobSearchHistory(entity: JobSearchHistoryEntity): JobSearchSelection =
        JobSearchSelection(
            id = entity.id,
            query = entity.query,
            location = entity.location?.let { location ->
                val country = location.country?.takeUnless { it.isEmpty() }
                SearchLocation(
                    name = location.name.orEmpty(),
                    countryCode = location.countryCode.orEmpty(),
                    latitude = location.latitude,
                    longitude = location.longitude,
                    city = City(
                        name = location.name,
                        region = location.region,
                        country = country,
                        countryCode = location.countryCode,
                        postalCode = null,
                        latitude = location.latitude,
                        longitude = location.longitude
                    )
                )
            }
        )

    /**
     * A new history row for a search made now.
     */
    fun createEntity(query: String, searchLocation: SearchLocation): JobSearchHistoryEntity =
        JobSearchHistoryEntity(
            timestamp = Date(clock.currentTimeMillis()),
            query = query,
            location = JobSearchLocationEntity(
                name = searchLocation.name,
                countryCode = searchLocation.countryCode,
                region = searchLocation.city?.region,
                // The unique index on query and location treats NULLs as distinct, so a missing
                // country is stored empty: the same search then replaces its older row.
                country = searchLocation.city?.country.orEmpty(),
                latitude = searchLocation.latitude,
                longitude = searchLocation.longitude
            )
        )
}
