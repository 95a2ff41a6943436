/*
 * Wires the app's data layer into one Koin module: local storage (Room database, shared
 * preferences, files), API interfaces built by ApiClientFactory, the API sources that wrap them,
 * DTO mappers, places lookup and analytics. Named dependencies such as "IO", "okHTTPClient",
 * "okHTTPClientHTTP11", "analyticsOkHTTPClient", "BFF_API_KEY", "appVersionName" and
 * "googlePlacesApiKey" are not declared here, so they must come from elsewhere in the Koin graph,
 * such as the included modules. Most entries are lazy singletons built on their first get(). A
 * missing binding therefore surfaces only when a dependent is first resolved, not when the module
 * loads.
 */
package com.zenderex.app.di

import newlabel.ShouldShowNewLabelUseCase
import paidoffsite.PaidOffsiteJobsStore
import com.zenderex.app.data.network.next.profileservice.RecommendationsDtoMapper
import time.EventTracker
import com.zenderex.app.data.network.next.taxonomies.TaxonomiesApiSource
import site.SiteIdDataSource
import com.zenderex.app.data.network.next.profileservice.ContactInfoApiSource
import android.content.Context
import com.zenderex.app.di.CoroutineModule.coroutineModule as dispatcherModule
import com.alsatro.utils.util.places.api.GooglePlacesApiClient
import com.alsatro.utils.util.places.api.AppSignatureProvider as PlacesSessionManager
import com.zenderex.app.data.AppBehaviorRepository
import com.zenderex.app.data.AppConfigSource
import com.zenderex.app.data.AppDefaults
import com.zenderex.app.data.AppReferenceRepository
import com.zenderex.app.data.LookupRepository
import com.zenderex.app.data.analytics.AnalyticsDataStore
import com.zenderex.app.data.analytics.AnalyticsRepository
import com.zenderex.app.data.analytics.AnalyticsRepositoryImpl
import com.zenderex.app.data.auth.OneIAMAuthStateSource
import com.zenderex.app.data.database.DatabaseManager
import com.zenderex.app.data.database.HistoryDao
import com.zenderex.app.data.database.HistoryDatabaseSource
import com.zenderex.app.data.database.MonsterRoomDatabase
import com.zenderex.app.data.file.FileDataSource
import com.zenderex.app.data.file.FileManipulator
import com.zenderex.app.data.messaging.FirebaseMessagingSource
import com.zenderex.app.data.network.ApiClientFactory
import com.zenderex.app.data.network.next.BaseUrlProvider
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.ApiClient as ResponseParser
import com.zenderex.app.data.network.next.adtechservice.AdTechApiSource
import com.zenderex.app.data.network.next.adtechservice.AdTechConfig
import com.zenderex.app.data.network.next.adtechservice.AdTechService
import com.zenderex.app.data.network.next.profileservice.ProfileDtoMapper
import com.zenderex.app.data.network.next.profileservice.ProfileServiceLookupApiSource
import com.zenderex.app.data.network.next.profileservice.ProfileServiceProfileApiSource
import com.zenderex.app.data.network.next.profileservice.ProfileServiceReferenceApiSource
import com.zenderex.app.data.network.next.profileservice.apply.ApplyDtoMapper
import com.zenderex.app.data.popularsearch.PopularSearchDeserializer
import com.zenderex.app.data.popularsearch.PopularSearchSource
import com.zenderex.app.data.preferences.SharedPreferences
import com.zenderex.app.data.preferences.SharedPreferencesSource
import com.zenderex.app.domain.authentication.AuthTokenUseCase
import com.zenderex.app.domain.job.AppJobInteractor
import connectivity.NetworkStatusProvider
import device.DeviceInfoSource
import device.DeviceInfoSourceImpl
import com.zenderex.app.featureflags.featureFlagModule as featureModule
import fingerprint.FingerprintCreator
import jobrequest.JobSearchRequestBuilder
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import o0.PlacesApiClient as PlacesClient
import com.lorsalin.jobr.R
import com.zenderex.app.di.jobs.serviceModule
import time.TimeProvider

val dataModule = module {
    // Loading dataModule also loads these modules, so callers need to register only this one.
    includes(networkModule, repositoryModule, dispatcherModule, featureModule, serviceModule)

    single { AppBehaviorRepository(get()) }

    single { FileDataSource(get()) }

    // Registers the existing TimeProvider instance as is rather than constructing a new one.
    single { TimeProvider }

    single { AppConfigSource(get()) }

    single { AppReferenceRepository(get(), get(), get()) }

    // Only the DeviceInfoSource type is registered, so asking Koin for DeviceInfoSourceImpl
    // directly finds no definition.
    single<DeviceInfoSource> { DeviceInfoSourceImpl(get()) }

    // "IO" selects the qualified dispatcher binding; an unqualified get() here would look for a
    // different definition.
    single { FileManipulator(get(), get(named("IO"))) }

    single { FirebaseMessagingSource() }

    single { LookupRepository(get(), get()) }

    single { PaidOffsiteJobsStore() }

    single { ShouldShowNewLabelUseCase() }

    // singleOf passes Koin-resolved values to every constructor parameter, so new constructor
    // parameters need bindings too.
    singleOf(::AppJobInteractor)

    single { JobSearchRequestBuilder() }

    single { AppDefaults() }

    single { AuthTokenUseCase(get(), get(), get()) }

    // Builds the Room database from the application context through getDatabase; HistoryDao and
    // DatabaseManager below take their dependency from this graph.
    single { MonsterRoomDatabase.getDatabase(androidContext()) }

    single { HistoryDatabaseSource(get(), get(), get(named("IO"))) }

    single { EventTracker() }

    single { HistoryDao(get()) }

    single { DatabaseManager(get()) }

    single { SharedPreferencesSource(get()) }

    single { SharedPreferences(get(), get(named("IO"))) }

    single { ApiClientFactory.createGson() }

    // Each ApiClientFactory call receives an OkHttp client chosen by qualifier, so different APIs
    // can use different HTTP clients.
    single { ApiClientFactory.createProfileServiceApi(get(), get(), get(named("okHTTPClient"))) }

    // BFF Taxonomies
    single { ApiClientFactory.createTaxonomiesApi(get(), get(), get(named("okHTTPClient"))) }

    // The file API uses the "okHTTPClientHTTP11" client, not the default "okHTTPClient" used by
    // the other profile service APIs.
    single { ApiClientFactory.createProfileFileApi(get(), get(), get(named("okHTTPClientHTTP11"))) }

    single {
        ProfileServiceLookupApiSource(
            get(named("BFF_API_KEY")),
            get(),
            get(),
            get()
        )
    }

    single {
        // Arguments are positional: the three qualified values must stay in their constructor
        // slots, while each bare get() resolves by its parameter type.
        ProfileServiceProfileApiSource(
            get(named("BFF_API_KEY")),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(named("appVersionName")),
            get(),
            get(),
            get()
        )
    }

    single { ApiClientFactory.createContactInfoApi(get(), get(), get(named("okHTTPClient"))) }

    single { ContactInfoApiSource(get(named("BFF_API_KEY")), get(), get(), get()) }

    singleOf(::SiteIdDataSource)

    single { TaxonomiesApiSource(get(named("BFF_API_KEY")), get(), get(), get()) }

    single { ApiClientFactory.createOneIAMAuthenticationApi(get(), get(), get(named("okHTTPClient"))) }

    single { ApiClientFactory.createIdealJobTitleApi(get(), get(), get(named("okHTTPClient"))) }

    single { ApiClientFactory.createIdealJobLocationApi(get(), get(), get(named("okHTTPClient"))) }

    single { PlacesSessionManager(get()) }

    single { NetworkStatusProvider() }

    single { ApplyDtoMapper(get()) }

    singleOf(::RecommendationsDtoMapper)

    singleOf(::ProfileDtoMapper)

    // As a factory, each request creates a new BaseUrlProvider that reads bff_base_url from the
    // application's string resources again.
    factory { BaseUrlProvider(androidApplication().getString(R.string.bff_base_url)) }

    single { PopularSearchDeserializer(get(), get(), get(named("IO"))) }

    single { PopularSearchSource(get()) }

    single {
        ProfileServiceReferenceApiSource(
            get(named("BFF_API_KEY")),
            get(),
            get(),
            get()
        )
    }

    single { ApiClientFactory.createAdTechApi(get(), get(), get(named("okHTTPClient"))) }

    // Registered only under the PlacesClient type; the package name is read from the injected
    // Context when the client is first created.
    single<PlacesClient> {
        GooglePlacesApiClient(
            get(),
            get(),
            get(named("googlePlacesApiKey")),
            get<Context>().packageName,
            get(),
            get(named("IO"))
        )
    }

    // Unlike the other factory calls, createPlacesApi takes two dependencies plus the client.
    single { ApiClientFactory.createPlacesApi(get(), get(named("okHTTPClient"))) }

    single { OneIAMAuthStateSource(get(), get(named("IO"))) }

    single { FingerprintCreator(get()) }

    single { ResponseParser(get()) }

    // A factory, so every injection site gets its own NextDependencies built from the current
    // bindings.
    factory { NextDependencies(get(), get()) }

    // Analytics requests use a separately qualified OkHttp client and are exposed only through the
    // AnalyticsRepository interface.
    single<AnalyticsRepository> { AnalyticsRepositoryImpl(get(named("analyticsOkHTTPClient"))) }

    single { AnalyticsDataStore(get()) }

    // Callers must request AdTechService; the AdTechApiSource type itself is not registered.
    single<AdTechService> { AdTechApiSource(get(named("BFF_API_KEY")), get(), get(), get()) }

    single { AdTechConfig() }
}
