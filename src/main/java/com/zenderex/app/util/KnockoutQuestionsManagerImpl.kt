/*
 * Decides whether knockout questions are shown. The constructor flag or a stored preference forces
 * them on. Otherwise the remote config value decides.
 */
package com.zenderex.app.util

import com.zenderex.app.data.config.FirebaseRemoteConfigSource
import com.zenderex.app.data.preferences.SharedPreferencesSource

class KnockoutQuestionsManagerImpl(
    private val forceEnabled: Boolean,
    private val sharedPreferencesSource: SharedPreferencesSource,
    private val remoteConfigSource: FirebaseRemoteConfigSource
) : KnockoutQuestionsManager {

    override suspend fun getForceEnabledKnockoutQuestions(): Boolean {
        if (forceEnabled) {
            return true
        }
        // A missing (null) preference counts as false.
        return sharedPreferencesSource.getKnockoutQuestionsEnabled() == true
    }

    override suspend fun setForceEnabledKnockoutQuestions(enabled: Boolean) {
        // Storing false does not turn the questions off while the constructor flag is true.
        sharedPreferencesSource.setKnockoutQuestionsEnabled(enabled)
    }

    override suspend fun shouldShowKnockoutQuestions(): Boolean {
        return when {
            // Remote config is read only when the questions are not forced on.
            getForceEnabledKnockoutQuestions() -> true
            else -> remoteConfigSource.areKnockoutQuestionsEnabled()
        }
    }
}
