package com.zenderex.app.di.environment

import android.content.Context
import com.google.gson.Gson
import com.zenderex.app.data.auth.AppAuthenticationRepository
import com.zenderex.app.data.auth.OneIAMAuthStateSource
import com.zenderex.app.data.auth.OneIAMAuthenticationWebService
import com.zenderex.app.data.preferences.SharedPreferencesSource
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.domain.settings.DevApiEnvironment
import com.zenderex.app.domain.settings.StagingApiEnvironment
import com.zenderex.app.domain.settings.apiEnvironmentFromName
import com.zenderex.app.presentation.webauthentication.oneiam.Command
import com.zenderex.app.presentation.webauthentication.oneiam.LogoutManager
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Dependency injection module for API environment configuration.
 *
 * This module provides:
 * - [ApiEnvironment] - Current environment configuration
 * - [Command] - Environment-specific configuration
 * - [AppAuthenticationRepository] - Environment-aware authentication repository
 */
val environmentModule = module {
    // API Environment
    single<ApiEnvironment> {
        // Resolved once per Koin context, so a changed stored environment name has no effect until
        // the graph is rebuilt. Command and the auth repository both read this value, so they
        // always agree.
        getApiEnvironment()
    }

    // Command - contains environment-specific configuration
    single<Command> {
        val environment = get<ApiEnvironment>()
        // Uses the same shared ApiEnvironment as the auth repository, so domain, client ID and
        // callback come from one environment.
        createEnvironmentConfig(this, environment)
    }.bind(LogoutManager::class)

    // Authentication Repository - environment-aware implementation
    single<AppAuthenticationRepository> {
        val environment = get<ApiEnvironment>()
        createAuthRepository(environment)
    }
}

/**
 * Resolves the [ApiEnvironment] from the stored environment name, blocking until it is read.
 */
private fun Scope.getApiEnvironment(): ApiEnvironment = runBlocking {
    // runBlocking blocks the resolving thread, so the first injection of ApiEnvironment waits for
    // this preferences read.
    val environmentName = get<SharedPreferencesSource>().getApiEnvironment()
    apiEnvironmentFromName(
        environmentName,
        isReleaseBuild(),
        isMockServerEnabled()
    )
}

/**
 * Factory function for creating [AppAuthenticationRepository] based on current environment.
 */
internal fun Scope.createAuthRepository(apiEnvironment: ApiEnvironment): AppAuthenticationRepository {
    val context = get<Context>()
    // Uses the same qualifier set as createEnvironmentConfig, so the client ID and app name here
    // match those in Command.
    val strings = getEnvironmentStrings(apiEnvironment)

    return AppAuthenticationRepository(
        get<String>(named(strings.clientIdQualifier)),
        context.getString(strings.appNameRes),
        get<OneIAMAuthStateSource>(),
        get<OneIAMAuthenticationWebService>(),
    )
}

/**
 * Only Dev and Staging have their own sets. Every other environment, including any added later,
 * falls through to DiversityCommand.
 */
fun getEnvironmentStrings(apiEnvironment: ApiEnvironment): ApplyEvent = when (apiEnvironment) {
    DevApiEnvironment -> ApplyConfirmationParams
    StagingApiEnvironment -> ApplyCommand
    else -> DiversityCommand
}

/**
 * Returns the [Command] registered in the global Koin context.
 */
fun getEnvironmentConfig(): Command = GlobalContext.get().get<Command>()

/**
 * Checks if the current build is a release build.
 * This helps determine environment defaults.
 */
private fun Scope.isReleaseBuild(): Boolean {
    return get<Boolean>(named("isReleaseBuildType"))
}

/**
 * Checks if the current build is using mock server.
 */
private fun Scope.isMockServerEnabled(): Boolean {
    return get<Boolean>(named("useMockServer"))
}

private fun createEnvironmentConfig(scope: Scope, environment: ApiEnvironment): Command {
    val context = scope.get<Context>()
    val strings = getEnvironmentStrings(environment)
    // Each qualifier must name a String registered in Koin for every environment, or resolution
    // throws here.
    val domain = scope.get<String>(named(strings.domainQualifier))
    val clientId = scope.get<String>(named(strings.clientIdQualifier))
    val appName = context.getString(strings.appNameRes)
    val callback = scope.get<String>(named(strings.callbackQualifier))
    val authOptions = Command(
        scope.get<Context>(),
        domain,
        clientId,
        appName,
        callback,
        scope.get<Gson>(),
    )
    return authOptions
}
