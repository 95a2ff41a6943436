/*
 * Registers the disliked-jobs interactor, repository and remote data source with Koin, each
 * created once and shared, with constructor arguments resolved from the container on first
 * request.
 */
package com.zenderex.app.di.jobs

import com.zenderex.app.di.getBffApiKey
import com.zenderex.app.domain.job.dislikedjobs.DislikedInteractor
import com.zenderex.app.domain.job.dislikedjobs.DislikedInteractorImpl
import com.zenderex.app.jobs.dislike.data.DislikeJobsDataSource
import com.zenderex.app.jobs.dislike.data.DislikeJobsRemoteDataSourceImpl
import com.zenderex.app.jobs.disliked.DislikedRepository
import com.zenderex.app.jobs.disliked.DislikedRepositoryImpl
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val dislikedJobsModule: Module = module {

    singleOf(::DislikedInteractorImpl) bind DislikedInteractor::class

    singleOf(::DislikedRepositoryImpl) bind DislikedRepository::class

    // Built by hand because the first argument comes from getBffApiKey() rather than the graph,
    // while the four get() calls resolve by parameter type.
    single<DislikeJobsDataSource> {
        DislikeJobsRemoteDataSourceImpl(
            getBffApiKey(),
            get(),
            get(),
            get(),
            get()
        )
    }

}
