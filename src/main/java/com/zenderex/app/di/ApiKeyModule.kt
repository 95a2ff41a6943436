package com.zenderex.app.di

import com.zenderex.app.domain.settings.DevEnvironment
import com.zenderex.app.domain.settings.ProductionEnvironment
import com.zenderex.app.domain.settings.SettingsRepository
import com.zenderex.app.domain.settings.StagingEnvironment
import com.zenderex.secrets.ClientSecrets
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Binds the BFF API key, chosen from the active environment and the build type:
 * - Dev/Staging on a debug build → debug key (index 53)
 * - Dev/Staging on a QA build    → QA key (index 52)
 * - Production                   → production key (index 51)
 * - anything else                → debug key (index 53)
 */
val apiKeyModule = module {
    // Built once per Koin container, so an environment change after the first lookup keeps the
    // earlier key.
    single<String>(named("BFF_API_KEY")) {
        resolveApiKey(get(), get(named("isDebugBuildType")), get(named("isQaBuildType")))
    }
}

/**
 * Returns the BFF API key bound in [apiKeyModule].
 */
fun Scope.getBffApiKey(): String = get(named("BFF_API_KEY"))

private fun SettingsRepository.isAnyOf(vararg elements: SettingsRepository): Boolean = elements.contains(this)

/**
 * Returns the appropriate BFF API key string for the given environment.
 */
private fun resolveApiKey(settingsRepository: SettingsRepository, isDebugBuild: Boolean, isQaBuild: Boolean): String {
    val isDevOrStaging = settingsRepository.isAnyOf(DevEnvironment, StagingEnvironment)
    val keyIndex = when {
        // Debug is tested before QA, so a build flagged as both gets the debug key.
        isDevOrStaging && isDebugBuild -> debugKeyIndex
        isDevOrStaging && isQaBuild -> qaKeyIndex
        // A QA build outside dev or staging never gets the QA key: production gets its own key,
        // and anything else falls back to debug.
        settingsRepository == ProductionEnvironment -> productionKeyIndex
        else -> debugKeyIndex
    }
    return ClientSecrets.getSecret(keyIndex)
}

private val debugKeyIndex: Int get() = 53

private val productionKeyIndex: Int get() = 51

private val qaKeyIndex: Int get() = 52
