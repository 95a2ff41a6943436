/*
 * Builds the root Koin analytics module from one shared event bus, the included provider modules,
 * and a no-op analytics entry.
 */
package com.zenderex.app.di.analytics

import analytics.NoOpAnalytics
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.analytics.AnalyticsEventBusImpl
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val analyticsModule = module(createdAtStart = false) {
	// Bound to the interface, so every get() of AnalyticsEventBus returns this single instance.
	single { AnalyticsEventBusImpl(get(named("UI"))) } bind AnalyticsEventBus::class

	includes(
		jobContextAnalyticsFactoryModule,
		kosmosAnalyticsModule,
		adzerkAnalyticsModule,
		adTechAnalyticsModule,
		googleAnalyticsModule,
		firebaseAnalyticsModule,
		amplitudeAnalyticsModule,
		amplitudeKeyModule,
		utmTagsModule,
		embraceModule,
	)

	single { NoOpAnalytics }

}
