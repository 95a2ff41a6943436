package com.zenderex.app.data.analytics

/**
 * The analytics repository under the name some of the app injects it by: the same type as
 * [AnalyticsRepository], so one Koin definition serves both names.
 */
typealias AnalyticsDataStore = AnalyticsRepository
