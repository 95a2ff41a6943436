/*
 * Reads feature switches and settings from Firebase Remote Config. Construction initializes
 * Firebase, sets the minimum fetch interval and the in-app defaults, then starts one
 * fetchAndActivate and keeps its Task. Each suspending getter first awaits that single task, so
 * reads made after it settles see the fetched values. A failed fetch is logged on every later
 * call, and those reads fall back to the values already active.
 */
package com.zenderex.app.data.config

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.initialize
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.lorsalin.jobr.R
import kotlinx.coroutines.tasks.await
import logging.ErrorReporter

class FirebaseRemoteConfigSource(context: Context, debugMode: Boolean) {
    private val getRemoteConfigWithInitialization: () -> FirebaseRemoteConfig = {
        Firebase.initialize(context)
        Firebase.remoteConfig
    }
    /**
     * Property initializers run in order before init, so remoteConfig exists when init configures
     * it; the lambda is called only here.
     */
    private val remoteConfig: FirebaseRemoteConfig = getRemoteConfigWithInitialization()
    private val refreshTask: Task<Boolean>

    init {
        // In debug mode the interval is 0 seconds, so every fetch goes to the server; otherwise it
        // is 60 * 60 = 3600 seconds, which is one hour.
        val fetchInterval = if (debugMode) 0L else 60L * 60
        remoteConfig.setConfigSettingsAsync(
            remoteConfigSettings {
                minimumFetchIntervalInSeconds = fetchInterval
            }
        )
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        refreshTask = remoteConfig.fetchAndActivate()
    }

    suspend fun areJobAlertsEnabled(): Boolean {
        awaitForConfigReady()
        return remoteConfig.getBoolean("enableJobAlerts")
    }

    suspend fun areKnockoutQuestionsEnabled(): Boolean {
        awaitForConfigReady()
        return remoteConfig.getBoolean("enableKnockoutQuestions")
    }

    /**
     * The personal information opt-in switch as active now: it does not wait for the fetch, so
     * before the fetched values are activated it is the in-app default.
     */
    fun isPersonalInformationOptInEnabled(): Boolean =
        remoteConfig.getBoolean("enablePersonalInformationOptIn")

    suspend fun getAdPlacements(): List<Int> {
        awaitForConfigReady()
        // "3,7,12" becomes [3, 7, 12]. An empty string, or an entry with spaces such as " 7",
        // makes toInt throw NumberFormatException.
        return remoteConfig.getString("adPlacements")
            .split(",")
            .map { it.toInt() }
    }

    /**
     * The job feed's recommendation parameters, as JSON (read by JobsParamFeatureFlags).
     */
    suspend fun getFeedJobsParams(): String {
        awaitForConfigReady()
        return remoteConfig.getString("feedJobsParams")
    }

    private suspend fun awaitForConfigReady() {
        try {
            refreshTask.await()
        } catch (e: Exception) {
            ErrorReporter.logError(e, "Firebase RemoteConfig Fetching failed")
        }
    }

    companion object
}
