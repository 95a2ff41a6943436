/*
 * Provides a new JobPreferencesRepositoryImpl per request as JobPreferencesRepository, plus one
 * shared instance each of the ideal job title and location API sources.
 */
package com.zenderex.app.di.onboarding

import com.zenderex.app.onboarding.jobpreferences.data.IdealJobLocationApiSource
import com.zenderex.app.onboarding.jobpreferences.data.IdealJobTitleApiSource
import com.zenderex.app.onboarding.jobpreferences.domain.JobPreferencesRepository
import com.zenderex.app.onboarding.jobpreferences.domain.JobPreferencesRepositoryImpl
import com.zenderex.app.di.getBffApiKey as appContext
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

val jobPreferencesModule = module {

    factoryOf(::JobPreferencesRepositoryImpl) bind JobPreferencesRepository::class

    // apiKey comes from appContext(), the imported getBffApiKey, called once when this single is
    // first created.
    single {
        IdealJobTitleApiSource(
            apiKey = appContext(),
            idealJobTitleService = get(),
            nextDependencies = get()
        )
    }
    // Same key source; the other arguments resolve by type and must be registered in the Koin
    // graph or creation fails.
    single {
        IdealJobLocationApiSource(
            apiKey = appContext(),
            deviceInfoSource = get(),
            idealJobLocationService = get(),
            nextDependencies = get()
        )
    }
}
