/*
 * Sets up the app process, unless this is ProcessPhoenix's restart process. It first initialises
 * Koin, since every collaborator is a lazy property resolved from Koin on first access. It then
 * starts the debug tooling, analytics, the network status provider, the app initializer and the
 * notification-settings observer. Next it configures logging by build type. Finally, it keeps the
 * sign-out handler pointed at the most recently started activity. None of the lazy properties may
 * be read before initKoin has run.
 */
package com.zenderex.app

import android.app.Activity
import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import appinit.AppInitializer
import com.jakewharton.processphoenix.ProcessPhoenix
import com.zenderex.app.data.analytics.AmplitudeManager
import com.zenderex.app.data.analytics.EmbraceLogger
import com.zenderex.app.debughelper.BeagleManager
import com.zenderex.app.onboarding.domain.push.SystemNotificationsSettingsObserver
import kotlin.LazyThreadSafetyMode
import kotlin.collections.listOf
import lifecycle.ActivityLifecycleCallbacksAdapter
import logging.Logger
import timber.log.Timber as TreeLogger
import connectivity.NetworkStatusProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named
import reporters.PrimaryLogReporter
import reporters.SecondaryLogReporter
import com.zenderex.app.di.KoinModules as StartupRegistry
import com.zenderex.app.presentation.PresentationConfiguration as FilterSpecialCharsUseCase
import trees.CommonTree
import trees.ReleaseTree

class MonsterApplication : Application() {

    /**
     * The build type comes from Koin under the isDebugBuildType qualifier, not from a build
     * constant.
     */
    private val isDebugBuild: Boolean by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(Boolean::class, named("isDebugBuildType"), null)
    }

    private val appSignOutHandler: AppSignOutHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(AppSignOutHandler::class, null, null)
    }

    private val appInitializer: AppInitializer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(AppInitializer::class, null, null)
    }

    private val analyticsManager: EmbraceLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(EmbraceLogger::class, null, null)
    }
    private val sdkInitializer: NetworkStatusProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(NetworkStatusProvider::class, null, null)
    }
    private val beagleManager: BeagleManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(BeagleManager::class, null, null)
    }
    private val systemNotificationsSettingsObserver: SystemNotificationsSettingsObserver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(SystemNotificationsSettingsObserver::class, null, null)
    }
    private val analyticsTracker: AmplitudeManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(AmplitudeManager::class, null, null)
    }

    /**
     * Debug builds log to the debug tree and the common tree, with no reporters. Release builds
     * use the release tree and the common tree, with the primary and secondary reporters attached.
     */
    private fun setupLogging(isDebug: Boolean) {
        if (isDebug) {
            Logger.initialize(
                listOf(TreeLogger.DebugTree(), CommonTree())
            )
        } else {
            Logger.initialize(
                listOf(
                    ReleaseTree(),
                    CommonTree(),
                ),
                listOf(PrimaryLogReporter(), SecondaryLogReporter())
            )
        }
    }

    override fun onCreate() {
        super.onCreate()

        // The ProcessPhoenix restart process only relaunches the app, so all setup is skipped
        // there.
        if (ProcessPhoenix.isPhoenixProcess(this)) return

        // This must come first, because each lazy property below resolves through Koin the first
        // time it is read.
        StartupRegistry.initKoin(this, FilterSpecialCharsUseCase())
        beagleManager.showBeagle()

        analyticsManager.start(this)

        sdkInitializer.start(this)

        appInitializer.initialize()

        // Observing the process lifecycle, rather than a single activity's, lets the observer
        // react when the app as a whole moves between foreground and background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(systemNotificationsSettingsObserver)

        setupLogging(isDebug = isDebugBuild)

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityStarted(activity: Activity) {
                super.onActivityStarted(activity)
                Logger.log("Started Activity: $activity")
                // Each started activity replaces the previous one, so sign-out acts on the
                // activity started most recently.
                appSignOutHandler.setCurrentActivity(activity)
            }
        })
    }
}
