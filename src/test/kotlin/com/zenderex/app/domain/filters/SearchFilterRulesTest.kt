package com.zenderex.app.domain.filters

import com.zenderex.app.domain.filters.DistanceFilter.Companion.unitForCountry
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The search filters' rules: dates posted read from their names, the default radius and the
 * distance unit of a country.
 */
class SearchFilterRulesTest {

    @Test
    fun postedDatesRadiusAndUnitsFollowTheirRules() {
        assertEquals(PostedFilter.LAST_TWO_WEEKS, PostedFilter.fromValue("last 2 weeks"))
        assertEquals(PostedFilter.ANYTIME, PostedFilter.fromValue("Today"))
        assertEquals(DistanceFilter(isRemote = true, radius = 20), DistanceFilter.create(isRemote = true, radius = 0))
        assertEquals(50, DistanceFilter.create(isRemote = false, radius = 50).radius)
        assertEquals(DistanceUnit.MILES, "gb".unitForCountry())
        assertEquals(DistanceUnit.KILOMETERS, "DE".unitForCountry())
    }
}
