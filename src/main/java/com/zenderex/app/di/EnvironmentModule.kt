/*
 * Registers Koin singletons that turn the stored API environment choice into authentication
 * objects. SettingsRepository is built from a stored environment name plus the debuggable and
 * mock-server flags. Each Auth0 factory then maps it through toEnvironmentConfig to qualifier keys
 * and resolves the matching named strings. Koin builds each single lazily on first request, so
 * settings, then Auth0Config, then StorageAdapter and e, then Auth0Source are created in
 * dependency order with no explicit sequencing.
 */
package com.zenderex.app.di

import android.content.Context
import com.auth0.android.Auth0 as Auth0Config
import com.auth0.android.authentication.AuthenticationAPIClient as StorageAdapter
import com.auth0.android.authentication.storage.SharedPreferencesStorage as ClientSecretKey
import com.auth0.android.authentication.storage.SecureCredentialsManager as e
import com.zenderex.app.data.auth.Auth0Source
import com.zenderex.app.data.network.NetworkClient
import com.zenderex.app.data.preferences.SharedPreferencesSource
import com.zenderex.app.domain.settings.DevEnvironment
import com.zenderex.app.domain.settings.EnvironmentSettingsFactory
import com.zenderex.app.domain.settings.SettingsRepository
import com.zenderex.app.domain.settings.StagingEnvironment
import com.zenderex.app.presentation.webauthentication.WebAuthenticationController
import com.zenderex.secrets.ClientSecrets
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val environmentModule = module {
    single<SettingsRepository> { getApiEnvironment(this) }
    single<Auth0Source> { createAuth0Source(this, get()) }
    single<WebAuthenticationController> { createWebAuthentication(this, get()) }
    single<Auth0Config> { createAuth0Config(this, get()) }
    single<e> { createCredentialsManager(this) }
    single<StorageAdapter> { StorageAdapter(get()) }
    single<String>(named("GCMSenderId")) {
        // Both build-type flags must already be bound as named Booleans; if either is missing,
        // resolving this string fails.
        lookupClientSecret(get<Boolean>(named("isDebugBuildType")), get<Boolean>(named("isQaBuildType")))
    }
}

/**
 * runBlocking blocks the resolving thread until the preference read returns; as a single this
 * happens once per Koin context, and a null name is passed straight to the factory.
 */
private fun getApiEnvironment(scope: Scope): SettingsRepository = runBlocking {
    val source = scope.get<SharedPreferencesSource>()
    val environmentName: String? = source.getApiEnvironment()
    EnvironmentSettingsFactory.create(
        environmentName,
        scope.isDebuggableBuild(),
        scope.isMockServerEnabled()
    )
}

private fun createAuth0Config(scope: Scope, config: SettingsRepository): Auth0Config =
    buildAuth0Config(scope, toEnvironmentConfig(config))

private fun buildAuth0Config(scope: Scope, config: EnvironmentConfig): Auth0Config {
    val domain = scope.get<String>(named(config.authConfigKey))
    // The display name comes from a string resource, so it follows the device locale.
    val name = scope.get<Context>().getString(config.displayNameRes)
    return Auth0Config(domain, name)
}

private fun createCredentialsManager(scope: Scope): e {
    val context = scope.get<Context>()
    val config = scope.get<Auth0Config>()
    // Builds its own StorageAdapter from the config instead of reusing the singleton bound above.
    return e(context, StorageAdapter(config), ClientSecretKey(context))
}

private fun createAuth0Source(scope: Scope, config: SettingsRepository): Auth0Source =
    buildAuth0Source(scope, toEnvironmentConfig(config))

private fun buildAuth0Source(scope: Scope, config: EnvironmentConfig): Auth0Source {
    val url = scope.get<String>(named(config.authSourceKey))
    val storage = scope.get<StorageAdapter>()
    val manager = scope.get<e>()
    return Auth0Source(storage, manager, url, scope.get<CoroutineDispatcher>(named("Background")))
}

/**
 * Lets code outside Koin injection reach the shared controller through the global context, which
 * must already be started.
 */
fun getWebAuthentication(): WebAuthenticationController {
    return GlobalContext.get().get<WebAuthenticationController>()
}

private fun createWebAuthentication(scope: Scope, config: SettingsRepository): WebAuthenticationController =
    buildWebAuthentication(scope, toEnvironmentConfig(config))

private fun buildWebAuthentication(scope: Scope, config: EnvironmentConfig): WebAuthenticationController {
    val endpoint = scope.get<String>(named(config.webAuthKey))
    // The two untyped get() calls are resolved from the controller's parameter types.
    return WebAuthenticationController(
        scope.get<Auth0Config>(),
        endpoint,
        scope.get(),
        scope.get(),
        scope.get<NetworkClient>().httpClient
    )
}

// Picks the secret slot for the build type: debug, QA, or release.
private fun lookupClientSecret(isDebug: Boolean, isQa: Boolean): String {
    // Debug is checked before QA, so isDebug=true with isQa=true gives 44, and both false gives
    // 42.
    val index = when {
        isDebug -> 44
        isQa -> 43
        else -> 42
    }
    return ClientSecrets.getSecret(index)
}

private fun Scope.isDebuggableBuild(): Boolean = get<Boolean>(named("isDebuggableBuild"))
private fun Scope.isMockServerEnabled(): Boolean = get<Boolean>(named("useMockServer"))

// Maps the selected API environment to the keys used to look up its configuration.
private fun toEnvironmentConfig(config: SettingsRepository): EnvironmentConfig =
    when {
        // Uses equality against the StagingEnvironment and DevEnvironment values; any other
        // repository falls through to ProductionEnvironmentConfig.
        config == StagingEnvironment -> DebugEnvironmentConfig
        config == DevEnvironment -> QaEnvironmentConfig
        else -> ProductionEnvironmentConfig
    }
