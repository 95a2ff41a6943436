/*
 * Registers the Adzerk analytics events handler with Koin. It is wired to the shared event bus,
 * the analytics data store and the AnalyticsIO dispatcher.
 */
package com.zenderex.app.di.analytics

import com.zenderex.app.analytics.AdzerkAnalyticsEventsHandler
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.data.analytics.AnalyticsDataStore
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal val adzerkAnalyticsModule = module {
    // createdAtStart makes Koin build the handler as soon as the module loads, not on first
    // lookup.
    single<AdzerkAnalyticsEventsHandler>(createdAtStart = true) {
        AdzerkAnalyticsEventsHandler(
            analyticsEventBus = get<AnalyticsEventBus>(),
            analyticsRepository = get<AnalyticsDataStore>(),
            coroutineDispatcher = get<CoroutineDispatcher>(named("AnalyticsIO")),
        )
    }
}
