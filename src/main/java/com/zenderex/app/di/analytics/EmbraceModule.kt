/*
 * Registers the Embrace logger and an eagerly created event handler that gets the analytics event
 * bus, Embrace manager and dispatcher from Koin.
 */
package com.zenderex.app.di.analytics

import com.zenderex.app.analytics.EmbraceEventHandler
import com.zenderex.app.data.analytics.EmbraceLogger
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val embraceModule: Module = module {
    declareEmbrace()
}

private fun Module.declareEmbrace() {
    singleOf(::EmbraceLogger)
    single(createdAtStart = true) { createEmbraceEventHandler() }
}

private fun Scope.createEmbraceEventHandler(): EmbraceEventHandler {
    // The dispatcher uses the same "AnalyticsIO" qualifier as the ad-tech handler, so resolution
    // fails if nothing is registered under that name.
    return EmbraceEventHandler(
        analyticsEventBus = get(),
        coroutineDispatcher = get(qualifier = named("AnalyticsIO")),
        embraceManager = get()
    )
}
