// Stand-in for the Amplitude Experiment Android SDK's Variant, com.amplitude.experiment.Variant
// (com.amplitude:experiment-android-client, not served by the registries here): the variant of a
// flag for the user, its value and optional payload.
package com.amplitude.experiment

data class Variant(
    val value: String? = null,
    val payload: Any? = null,
)
