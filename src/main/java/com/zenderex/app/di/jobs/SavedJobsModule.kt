/*
 * Registers the saved-jobs mapper, remote data source and local storage with Koin as shared
 * singletons, plus a use case bound to its interface.
 */
package com.zenderex.app.di.jobs

import com.zenderex.app.di.getBffApiKey
import com.zenderex.app.data.network.next.savedjob.SavedJobDtoMapper
import com.zenderex.app.data.network.next.savedjob.SavedJobsRemoteDataSource
import com.zenderex.app.data.network.next.savedjob.SavedJobsRemoteDataSourceImpl
import com.zenderex.app.domain.job.FetchSavedJobsUseCase
import com.zenderex.app.domain.job.FetchSavedJobsUseCaseImpl
import com.zenderex.app.jobs.saved.data.SavedJobsLocalStorage
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val savedJobsModule: Module = module {

    singleOf(::SavedJobDtoMapper)

    // Built explicitly so getBffApiKey() fills the first parameter, while the remaining four
    // resolve by type.
    single<SavedJobsRemoteDataSource> {
        SavedJobsRemoteDataSourceImpl(
            getBffApiKey(),
            get(),
            get(),
            get(),
            get()
        )
    }

    singleOf(::SavedJobsLocalStorage)

    // factoryOf builds a new use case instance on every injection instead of sharing one.
    factoryOf(::FetchSavedJobsUseCaseImpl) bind FetchSavedJobsUseCase::class
}
