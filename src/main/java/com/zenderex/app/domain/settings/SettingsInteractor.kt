/*
 * Stores the API environment by its value name. Reading maps the stored name back through
 * toApiEnvironment, together with the staging and cache flags fixed at construction.
 */
package com.zenderex.app.domain.settings

import com.zenderex.app.data.AppConfigSource

class SettingsInteractor(
    private val settingsRepository: AppConfigSource,
    private val useStaging: Boolean,
    private val useCache: Boolean
) {

    suspend fun getApiEnvironment(): ApiEnvironment {
        return settingsRepository.getApiEnvironmentName().toApiEnvironment(useStaging, useCache)
    }

    suspend fun setApiEnvironment(environment: ApiEnvironment) {
        settingsRepository.setApiEnvironmentName(environment.value)
    }

}
