// Stand-in for the Amplitude Experiment Android SDK's client, com.amplitude.experiment.ExperimentClient
// (com.amplitude:experiment-android-client, not served by the registries here). The SDK's fetch()
// asks Amplitude's servers for the user's variants; with no such server here, the stand-in's fetch
// completes at once and the client serves the variants it holds (none unless set).
package com.amplitude.experiment

import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future

interface ExperimentClient {

    fun fetch(): Future<ExperimentClient>

    /**
     * The variant of [key]; an empty variant (no value) when the flag is unknown.
     */
    fun variant(key: String): Variant

    fun all(): Map<String, Variant>
}

internal class InMemoryExperimentClient(val config: ExperimentConfig) : ExperimentClient {

    private val variants = ConcurrentHashMap<String, Variant>()

    override fun fetch(): Future<ExperimentClient> = CompletableFuture.completedFuture(this)

    override fun variant(key: String): Variant = variants[key] ?: Variant()

    override fun all(): Map<String, Variant> = HashMap(variants)
}
