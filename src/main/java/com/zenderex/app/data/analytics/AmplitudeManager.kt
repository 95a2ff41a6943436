/*
 * Builds one Amplitude analytics client in the EU server zone with a custom events plugin added,
 * and alongside it an Amplitude Experiment client pointed at the EU lab endpoint. Both are created
 * in the constructor, so the lateinit experiment client is set before any method can run. Callers
 * suspend on fetchExperiments to load flags and then read them through getVariants, while
 * getAmplitude and setUserId expose the analytics side.
 */
package com.zenderex.app.data.analytics

import android.app.Application
import android.content.Context
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.android.DefaultTrackingOptions
import com.amplitude.common.Logger
import com.amplitude.core.ServerZone
import com.amplitude.experiment.Experiment
import com.amplitude.experiment.ExperimentClient
import com.amplitude.experiment.ExperimentConfig
import com.awaitFuture
import experiments.ExperimentVariants
import logging.ErrorReporter
import plugins.CustomEventsPlugin

/**
 * A simple wrapper that initializes Amplitude analytics and provides access to an instance.
 */
class AmplitudeManager(
    context: android.content.Context,
    apiKey: String,
    isDebugMode: Boolean,
    customEventsPlugin: CustomEventsPlugin
, private val experimentsKey: String
) {

    /**
     * Assigned only by initExperiments, which the init block calls.
     */
    private lateinit var experimentClient: ExperimentClient

    private val amplitude: Amplitude

    init {
        // After this check the compiler smart-casts context to Application, which lets it be
        // passed to initExperiments below.
        require(context is android.app.Application) {
            "Provided context needs to be an Application context."
        }
        amplitude =
            Amplitude(
                Configuration(
                    apiKey = apiKey,
                    context = context,
                    serverZone = ServerZone.EU,
                    defaultTracking = DefaultTrackingOptions(true, true, true, false),
                ),
            )
        amplitude.add(customEventsPlugin)
        initExperiments(context)
        if (isDebugMode) {
            amplitude.logger.logMode = Logger.LogMode.DEBUG
        }
    }

    private fun initExperiments(application: android.app.Application) {
        val config = ExperimentConfig.builder().serverUrl("https://api.lab.eu.amplitude.com").build()
        experimentClient = Experiment.initialize(application, experimentsKey, config)
    }

    suspend fun fetchExperiments() {
        try {
            experimentClient.fetch().awaitFuture()
        } catch (e: Exception) {
            ErrorReporter.logError(e, "Failed to fetch experiments")
        }
    }

    fun getAmplitude(): Amplitude = amplitude

    fun getVariants(): ExperimentVariants = ExperimentVariants.from(experimentClient)

    fun setUserId(userId: String?) {
        // Empty or blank ids, such as "  ", are sent as null.
        amplitude.setUserId(userId?.takeIf { it.isNotBlank() })
    }

    companion object
}
