package com.zenderex.app.analytics

/**
 * The analytics bus under the name most of the app injects it by: the same type as
 * [AnalyticsEventBus], so one Koin definition serves both names.
 */
typealias AnalyticsTracker = AnalyticsEventBus
