package com.zenderex.app.filters.domain

import language.AppLanguageDataSource
import java.util.Locale

/**
 * Miles where the app's country counts in miles (the US and the UK), kilometers elsewhere. The
 * country is read on each call, so a change of the app's language applies to the next search.
 */
class DistanceUnitResolver(
    private val appLanguageDataSource: AppLanguageDataSource,
) : DistanceUnitResolver2 {

    override fun unit(): DistanceFilter2.Unit =
        when (appLanguageDataSource.getCurrentCountryCode().uppercase(Locale.ROOT)) {
            "US", "GB" -> DistanceFilter2.Unit.Miles
            else -> DistanceFilter2.Unit.Kilometers
        }
}
