/*
 * Registers the Firebase events handler, built on the shared event bus, and the
 * AnalyticsEventsFactory object.
 */
package com.zenderex.app.di.analytics

import com.zenderex.app.analytics.FirebaseEventsHandler
import com.zenderex.app.analytics.factories.AnalyticsEventsFactory
import org.koin.core.qualifier.named
import org.koin.dsl.module

val firebaseAnalyticsModule = module(createdAtStart = false) {
	// Overrides the module's lazy default, so Koin builds the handler at startup.
	single(createdAtStart = true) {
		FirebaseEventsHandler(
			firebaseEventDataFactory = get(),
			analyticsEventBus = get(),
			coroutineDispatcher = get(named("AnalyticsIO")),
		)
	}

	single { AnalyticsEventsFactory }
}
