/*
 * Registers Kosmos analytics components as Koin singletons marked createdAtStart, so the events
 * handler, URL factory and params creator are built when Koin starts rather than on first lookup.
 */
package com.zenderex.app.di.analytics

import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.analytics.KosmosAnalyticsEventsHandler
import com.zenderex.app.analytics.factories.KosmosParamsCreator
import com.zenderex.app.analytics.factories.KosmosUrlFactory
import com.zenderex.app.data.analytics.AnalyticsRepository
import org.koin.core.module.Module
import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Kosmos-related singles.
 */
val kosmosAnalyticsModule: Module = module {
    single(createdAtStart = true) {
        // Dependencies are resolved in this order before the handler is built.
        val tracker: AnalyticsTracker = get()
        val repository: AnalyticsRepository = get()
        val urlFactory: KosmosUrlFactory = get()
        // The untyped get() is resolved by the constructor's parameter type, and the last argument
        // needs a definition registered under the AnalyticsIO qualifier; a missing one fails at
        // startup.
        KosmosAnalyticsEventsHandler(tracker, repository, get(), urlFactory, get(named("AnalyticsIO")))
    }
    singleOf(::KosmosUrlFactory) { createdAtStart() }
    singleOf(::KosmosParamsCreator) { createdAtStart() }
}
