package com.zenderex.app.analytics.factories

/**
 * The Firebase event data factory under the name the Koin module declares it by.
 */
typealias AnalyticsEventsFactory = FirebaseEventDataFactory
