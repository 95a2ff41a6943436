/*
 * Saves and reads the new-job-details toggle in preferences, blocking the calling thread on each
 * suspend call.
 */
package com.zenderex.app.featureflags.jobdetails

import com.zenderex.app.data.preferences.SharedPreferencesSource
import kotlinx.coroutines.runBlocking

class JobDetailsFeatureFlagImpl(
    isDebugBuildType: Boolean,
    isQaBuildType: Boolean,
    private val preferences: SharedPreferencesSource
) : JobDetailsFeatureFlag {

    // The stored preference is only honoured in debug or QA builds
    private val debugOrQa = isDebugBuildType || isQaBuildType

    override fun setUseNewJobDetails(useNewJobDetails: Boolean) {
        // Saves in every build type, so a value set in a release build is stored but has no effect
        // on the read.
        runBlocking {
            preferences.saveUseNewJobDetails(useNewJobDetails)
        }
    }

    /**
     * Outside debug and QA builds this is always false, and preferences are not read.
     */
    override fun useNewJobDetails(): Boolean = if (debugOrQa) runBlocking {
        preferences.loadUseNewJobDetails()
    } else {
        false
    }
}
