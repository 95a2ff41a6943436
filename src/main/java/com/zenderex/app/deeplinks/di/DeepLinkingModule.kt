/*
 * Koin module that registers the deep-link URI parser and its collaborators as singletons. The
 * host and schema policies are bound to object instances under their interface types, and the two
 * URL parsers are built once. The UTM object is registered under its own type. When
 * DeepLinksUriParser is first requested, Koin resolves each of its constructor arguments through
 * get().
 */
package com.zenderex.app.deeplinks.di

import com.zenderex.app.analytics.UtmTagsParser as AnalyticsTracker
import com.zenderex.app.deeplinks.domain.SupportedHosts as DeepLinkNoOp
import com.zenderex.app.deeplinks.domain.JobSearchUrlParser as DeepLinkRegistry
import com.zenderex.app.deeplinks.domain.JobsUrlParser as DeepLinkResolver
import com.zenderex.app.deeplinks.domain.SupportedSchemas as DeepLinkSearchFiltersListener
import com.zenderex.app.deeplinks.domain.MonsterDeepLinksUriParser
import deeplinks.DeeplinkUriParser as DeepLinksUriParser
import deeplinks.SupportedHostsPolicy as JobAlertListener
import deeplinks.SupportedSchemaPolicy as SearchFiltersListener
import org.koin.dsl.module

val deepLinkingModule = module {
    single<JobAlertListener> { DeepLinkNoOp }

    single<SearchFiltersListener> { DeepLinkSearchFiltersListener }

    single { DeepLinkRegistry() }

    single { DeepLinkResolver() }

    single { AnalyticsTracker }

    // appUserInteractor has no binding here; another loaded module must supply it, or Koin fails
    // when the parser is created.
    single<DeepLinksUriParser> {
        MonsterDeepLinksUriParser(
            appUserInteractor = get(),
            utmTagsParser = get(),
            supportedHostsPolicy = get(),
            supportedSchemaPolicy = get(),
            monsterDeeplinksJobSearchUrlParser = get(),
            monsterDeepLinksJobsUrlParser = get()
        )
    }
}
