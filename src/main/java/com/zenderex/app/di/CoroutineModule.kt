package com.zenderex.app.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Binds the [CoroutineDispatcher] instances and one [CoroutineScope].
 *
 * | Qualifier        | Binding                  |
 * |------------------|--------------------------|
 * | `"UI"`           | [Dispatchers.Main]       |
 * | `"Background"`   | [Dispatchers.Default]    |
 * | `"IO"`           | [Dispatchers.IO]         |
 * | `"AnalyticsIO"`  | [Dispatchers.IO]         |
 * | (no qualifier)   | [GlobalScope]            |
 */
object CoroutineModule {

    val coroutineModule = module {
        // Main dispatcher.
        single<CoroutineDispatcher>(qualifier = named("UI")) {
            // This fails on first use unless a Main dispatcher implementation is on the classpath.
            Dispatchers.Main
        }

        // Background dispatcher for CPU-bound work.
        single<CoroutineDispatcher>(qualifier = named("Background")) {
            Dispatchers.Default
        }

        // IO dispatcher for network, file, and blocking operations.
        single<CoroutineDispatcher>(qualifier = named("IO")) {
            Dispatchers.IO
        }

        // Analytics IO dispatcher, backed by the shared IO dispatcher.
        single<CoroutineDispatcher>(qualifier = named("AnalyticsIO")) {
            // This is the same instance as the "IO" binding, so analytics work shares that thread
            // pool.
            Dispatchers.IO
        }

        // Application-level coroutine scope for work that should outlive screen/activity lifecycles.
        single<CoroutineScope> {
            // GlobalScope has no Job, so nothing launched here is cancelled by a lifecycle, and
            // uncaught failures are not contained by a parent.
            GlobalScope
        }
    }
}
