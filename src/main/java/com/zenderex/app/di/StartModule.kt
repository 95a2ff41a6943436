package com.zenderex.app.di

import android.content.Context
import appinit.AppInitializer
import com.zenderex.app.AppLifecycleListener
import com.zenderex.app.util.LokaliseManager
import datadome.DataDomeDebugSettings
import org.koin.dsl.module

/**
 * Definitions of the app's start that no other module declares: the initializer that the
 * application runs, the process lifecycle listener it registers, the debug drawer's settings and
 * the translations that the onboarding's strings come from.
 */
val startModule = module {
    single { AppLifecycleListener(get(), get(), get()) }
    single { AppInitializer(get()) }
    single { DataDomeDebugSettings(get()) }
    single { LokaliseManager(get()) }
}

/**
 * The Context the onboarding reads its strings from: [context] in the app's language.
 */
fun localizedContext(lokaliseManager: LokaliseManager, context: Context): Context =
    lokaliseManager.localize(context)
