package com.zenderex.app.deeplinks.di

import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.deeplinks.domain.DeepLinkNoOp
import com.zenderex.app.deeplinks.domain.DeepLinkRegistry
import com.zenderex.app.deeplinks.domain.DeepLinkResolver
import com.zenderex.app.deeplinks.domain.DeepLinkSearchFiltersListener
import com.zenderex.app.deeplinks.domain.MonsterDeepLinksUriParser
import deeplink.DeepLinksUriParser
import deeplink.JobAlertListener
import deeplink.SearchFiltersListener
import org.koin.dsl.module

val deepLinkingModule = module {
    single<JobAlertListener> { DeepLinkNoOp }

    single<SearchFiltersListener> { DeepLinkSearchFiltersListener }

    single { DeepLinkRegistry() }

    single { DeepLinkResolver() }

    // The object itself is registered so get() can hand it to the parser.
    single { AnalyticsTracker }

    // userInteractor and deepLinkRouter have no binding here; another loaded module must supply
    // them, or Koin fails when the parser is created.
    single<DeepLinksUriParser> {
        MonsterDeepLinksUriParser(
            userInteractor = get(),
            analyticsTracker = get(),
            jobAlertListener = get(),
            searchFiltersListener = get(),
            deepLinkRouter = get(),
            deepLinkResolver = get()
        )
    }
}
