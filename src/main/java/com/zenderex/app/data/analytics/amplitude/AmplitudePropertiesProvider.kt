package com.zenderex.app.data.analytics.amplitude

/**
 * Gives properties that go with what the app reports to Amplitude, by name.
 */
interface AmplitudePropertiesProvider {

    fun get(): Map<String, String>
}
