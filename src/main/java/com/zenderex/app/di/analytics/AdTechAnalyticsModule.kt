/*
 * Wires the ad-tech analytics handler into Koin, passing it the params creator, tracker, event
 * bus, experiment interactor and a named dispatcher from the graph.
 */
package com.zenderex.app.di.analytics

import com.zenderex.app.analytics.AdTechEventParamsCreator
import com.zenderex.app.analytics.AdTechEventsHandler
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val adTechAnalyticsModule: Module = module {
    declareAdTechAnalytics()
}

private fun Module.declareAdTechAnalytics() {
    // createdAtStart makes Koin build this handler when the container starts rather than on its
    // first injection.
    single(createdAtStart = true) { createAdTechEventsHandler() }
    singleOf(::AdTechEventParamsCreator)
}

private fun Scope.createAdTechEventsHandler() : AdTechEventsHandler {
    return AdTechEventsHandler(
        adTechEventParamsCreator = get(),
        adTechTracker = get(),
        analyticsEventBus = get(),
        coroutineDispatcher = get(qualifier = named("AnalyticsIO")),
        experimentInteractor = get()
    )
}
