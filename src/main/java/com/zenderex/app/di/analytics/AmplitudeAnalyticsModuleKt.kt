/*
 * Registers the Amplitude analytics pieces with Koin: a manager built from the API key, a debug
 * flag and a custom events plugin, and a handler given that manager and the event bus. It also
 * registers the plugin with its user and deployment providers. Every definition is a singleton, so
 * one user provider instance is shared by both of the plugin's lists. The handler and the user
 * provider both take the named AnalyticsIO dispatcher, and the keys come from qualified String
 * bindings such as those in amplitudeKeyModule.
 */
package com.zenderex.app.di.analytics

import device.DeviceInfoSource
import com.zenderex.app.analytics.AmplitudeEventHandler
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.data.AppUserLocalRepository
import com.zenderex.app.data.analytics.AmplitudeManager
import reference.AppReferenceInteractor
import com.zenderex.app.domain.settings.ApiEnvironment
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import plugins.CustomEventsPlugin as AmplitudeExperiment
import com.zenderex.app.data.analytics.amplitude.SiteAmplitudePropertiesProvider as ExperimentUserProvider
import experiment.DeploymentProvider
import experiment.ExperimentDeploymentKey

public val amplitudeAnalyticsModule =
    module {
        // Koin resolves each get only when this singleton is first built, so the plugin and key
        // bindings may be declared further down or in another module. isDebugMode is true for
        // debug or QA builds.
        single<AmplitudeManager> {
            AmplitudeManager(
                context = androidContext(),
                apiKey = get<String>(named("AMPLITUDE_API_KEY")),
                isDebugMode = isDebugOrQaBuild(),
                customEventsPlugin = get<AmplitudeExperiment>(),
                experimentsKey = get<String>(named("AMPLITUDE_EXPERIMENTS_API_KEY")),
            )
        }

        // Because this is created eagerly at Koin start, it in turn builds the AmplitudeManager
        // and, through it, the plugin and its providers.
        single<AmplitudeEventHandler>(createdAtStart = true) {
            AmplitudeEventHandler(
                amplitudeManager = get<AmplitudeManager>(),
                analyticsEventBus = get<AnalyticsEventBus>(),
                ioDispatcher = get<CoroutineDispatcher>(named("AnalyticsIO")),
            )
        }
        // The first list holds only the user provider, and the second holds it plus the deployment
        // provider. Both entries refer to the same singleton instance.
        single<AmplitudeExperiment> { AmplitudeExperiment(
            listOf(
                get<ExperimentUserProvider>()
            ),
            listOf(
                get<ExperimentUserProvider>(),
                get<DeploymentProvider>()
            )
        ) }
        single<ExperimentUserProvider> {
            ExperimentUserProvider(
                appReferenceInteractor = get<AppReferenceInteractor>(),
                appUserLocalRepository = get<AppUserLocalRepository>(),
                apiEnvironment = get<ApiEnvironment>(),
                deviceInfoSource = get<DeviceInfoSource>(),
                appVersionName = get<String>(named("appVersionName")),
                analyticsDispatcher = get<CoroutineDispatcher>(named("AnalyticsIO"))
            )
        }
        single<DeploymentProvider> {
            DeploymentProvider(
                deploymentKey = get<ExperimentDeploymentKey>()
            )
        }
        // This wraps the same experiments key string that AmplitudeManager receives, so both read
        // one binding.
        single { ExperimentDeploymentKey(get<String>(named("AMPLITUDE_EXPERIMENTS_API_KEY"))) }

    }

/**
 * This can only be called inside a definition block. It reads both named flags on each call and
 * returns true if either is set; for example, debug false and QA true gives true.
 */
private fun Scope.isDebugOrQaBuild(): Boolean {
    val isDebugBuild = get<Boolean>(named("isDebugBuildType"))
    val isQaBuild = get<Boolean>(named("isQaBuildType"))
    return isDebugBuild || isQaBuild
}
