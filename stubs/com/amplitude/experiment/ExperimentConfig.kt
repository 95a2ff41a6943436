// Stand-in for the Amplitude Experiment Android SDK's configuration, com.amplitude.experiment.ExperimentConfig
// (com.amplitude:experiment-android-client, not served by the registries here): the server the
// client fetches its variants from.
package com.amplitude.experiment

class ExperimentConfig private constructor(val serverUrl: String) {

    class Builder {

        private var serverUrl: String = DEFAULT_SERVER_URL

        fun serverUrl(serverUrl: String): Builder = apply { this.serverUrl = serverUrl }

        fun build(): ExperimentConfig = ExperimentConfig(serverUrl)
    }

    companion object {

        private const val DEFAULT_SERVER_URL = "https://api.lab.amplitude.com"

        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
