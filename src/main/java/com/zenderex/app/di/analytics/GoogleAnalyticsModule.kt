/*
 * Registers the Google tag manager events handler, its GtmManager sender, and a per-request opt-in
 * investigator.
 */
package com.zenderex.app.di.analytics

import com.zenderex.app.analytics.GoogleAnalyticsEventsHandler
import com.zenderex.app.analytics.investigation.NotificationOptInInvestigatorImpl
import com.zenderex.app.analytics.investigation.OptInInvestigator
import gtm.GtmManager
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val googleAnalyticsModule = module(createdAtStart = false) {
	// Built at startup, which overrides the module's lazy default.
	single(createdAtStart = true) {
		GoogleAnalyticsEventsHandler(
			gtmManager = get(),
			analyticsEventBus = get(),
			coroutineDispatcher = get(named("AnalyticsIO")),
		)
	}

	// The handler's tag manager sender (nothing else defined it).
	single { GtmManager() }

	// Makes a new instance for each request, resolves its constructor arguments through get(), and
	// exposes it as OptInInvestigator.
	factoryOf(::NotificationOptInInvestigatorImpl) bind OptInInvestigator::class
}
