package com.zenderex.app.data

import com.zenderex.app.data.preferences.SharedPreferencesSource

/**
 * The app's own configuration kept on the device: the name of the API environment chosen in the
 * debug drawer.
 */
class AppConfigSource(
    private val sharedPreferencesSource: SharedPreferencesSource,
) {

    /**
     * Null while no environment has been chosen.
     */
    suspend fun getApiEnvironmentName(): String? = sharedPreferencesSource.getApiEnvironment()

    suspend fun setApiEnvironmentName(name: String) {
        sharedPreferencesSource.setApiEnvironment(name)
    }
}
