package com.zenderex.app.data.analytics

/**
 * Forgets the signed-out user: Amplitude drops the user id and starts over with a new device id,
 * so later events are not tied to that user.
 */
fun AmplitudeManager.clearUserData() {
    getAmplitude().reset()
}

/**
 * Sets [properties] as the user's properties in Amplitude (an identify call).
 */
fun AmplitudeManager.updateUserProperties(properties: Map<String, String>) {
    getAmplitude().identify(properties)
}
