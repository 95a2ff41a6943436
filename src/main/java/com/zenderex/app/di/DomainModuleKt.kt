/*
 * Builds the Koin module that supplies the app's domain-layer objects to dependency injection. It
 * first merges four other modules, then registers one factory and a set of singletons. Each get()
 * call takes a constructor argument from the Koin graph by its type, or by a name where a
 * qualifier is given. The objects listed here depend on definitions registered elsewhere in the
 * graph.
 */
package com.zenderex.app.di

import org.koin.core.qualifier.qualifier
import org.koin.dsl.bind
import org.koin.dsl.module
import com.zenderex.app.domain.analytics.KosmosUrlCreator
import com.zenderex.app.domain.analytics.MonsterHouseUrlCreator
import com.zenderex.app.domain.analytics.AppAnalyticsInteractor
import reference.AppReferenceInteractor
import com.zenderex.app.di.apply.getApplyStepsModule as getModule
import com.zenderex.app.di.license.licenseModule
import com.zenderex.app.di.search.location.searchLocationModule
import com.zenderex.app.di.taxonomies.taxonomiesModule
import com.zenderex.app.domain.analytics.Jv30UrlCreator
import com.zenderex.app.domain.appbehavior.AppBehaviorInteractor
import com.zenderex.app.domain.job.GetSimilarJobsQueryUseCase
import com.zenderex.app.domain.job.JobDefaults
import com.zenderex.app.domain.jobsearch.JobSearchInteractor
import com.zenderex.app.domain.jobsearch.JobSearchSuggestions
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.rateapp.RateAppShowInteractor
import com.zenderex.app.domain.settings.SettingsInteractor
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.domain.user.AppModeInteractorImpl
import com.zenderex.app.domain.user.email.ContactInfoInteractor
import com.zenderex.app.messagecenter.domain.ConversationInteractor
import referencedata.ReferenceDataHelper
import language.AppLanguageDataSource
import typeahead.TypeAheadInteractor

val domainModule =
    module {
        // Merges the definitions of the included modules into this one; getModule is an import
        // alias of getApplyStepsModule, so it is called to produce its module.
        includes(
            getModule(),
            searchLocationModule,
            taxonomiesModule,
            licenseModule,
        )
        // A factory creates a new JobDefaults on every request, and bind lets it also be requested
        // as GetSimilarJobsQueryUseCase.
        factory { JobDefaults() } bind GetSimilarJobsQueryUseCase::class


        // Each single keeps one instance per Koin container. Each get() resolves one constructor
        // parameter, so the number of get() calls must match the constructor.
        single {
            JobSearchInteractor(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }

        single<JobSearchSuggestions> {
            JobSearchSuggestions(get())
        }

        // The same ReferenceDataHelper instance is returned whether it is asked for by its own
        // type or as TypeAheadInteractor.
        single { ReferenceDataHelper(get()) } bind TypeAheadInteractor::class
        single<KosmosUrlCreator> {
            KosmosUrlCreator(get())
        }
        single<Jv30UrlCreator> {
            Jv30UrlCreator(get())
        }
        single<MonsterHouseUrlCreator> {
            MonsterHouseUrlCreator(get())
        }
        single<AppAnalyticsInteractor> {
            AppAnalyticsInteractor(get(), get(), get(), get(), get(), get())
        }
        single<AppLookupInteractor> {
            AppLookupInteractor(get(), get())
        }
        single<AppReferenceInteractor> {
            AppReferenceInteractor(get())
        }
        single<SettingsInteractor> {
            SettingsInteractor(
                get(),
                get(qualifier("isReleaseBuildType")),
                get(qualifier("useMockServer")),
            )
        }
        single<RateAppShowInteractor> {
            RateAppShowInteractor(
                get(),
                get(),
            )
        }
        single<ConversationInteractor> {
            ConversationInteractor(get())
        }
        single<AppLanguageDataSource> {
            AppLanguageDataSource(
                get(),
            )
        }

        // Callers that ask for the AppModeInteractor interface get this one implementation
        // instance.
        single { AppModeInteractorImpl(get()) } bind AppModeInteractor::class
        // Registered only under its concrete type, so it cannot be requested through a supertype.
        single { ContactInfoInteractor(get(), get()) }
        single { AppBehaviorInteractor(get()) }
    }
