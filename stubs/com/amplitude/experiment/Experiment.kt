// Stand-in for the Amplitude Experiment Android SDK's entry point, com.amplitude.experiment.Experiment
// (com.amplitude:experiment-android-client, not served by the registries here). The SDK keeps one
// client per deployment key, which fetches the user's flag variants from Amplitude's servers; the
// stand-in keeps one client per key as well (see ExperimentClient for what it fetches).
package com.amplitude.experiment

import android.app.Application

object Experiment {

    private val clients = mutableMapOf<String, ExperimentClient>()

    /**
     * The client for [apiKey] (a deployment key), made on the first call with [config].
     */
    @JvmStatic
    @Synchronized
    fun initialize(application: Application, apiKey: String, config: ExperimentConfig): ExperimentClient =
        clients.getOrPut(apiKey) { InMemoryExperimentClient(config) }
}
