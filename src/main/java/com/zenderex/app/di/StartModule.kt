package com.zenderex.app.di

import appinit.AppInitializer
import com.zenderex.app.AppLifecycleListener
import datadome.DataDomeDebugSettings
import org.koin.dsl.module

/**
 * Definitions of the app's start that no other module declares: the initializer that the
 * application runs, the process lifecycle listener it registers, and the debug drawer's settings.
 */
val startModule = module {
    single { AppLifecycleListener(get(), get(), get()) }
    single { AppInitializer(get()) }
    single { DataDomeDebugSettings(get()) }
}
