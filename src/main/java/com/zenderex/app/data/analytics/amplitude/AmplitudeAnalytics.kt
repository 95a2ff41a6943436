package com.zenderex.app.data.analytics.amplitude

/**
 * The UTM tags reporter ([Command]) under the name the splash screen injects it by.
 */
typealias AmplitudeAnalytics = Command
