/*
 * Koin module that registers the job and release repositories as singletons, so every consumer
 * shares one instance.
 */
package com.zenderex.app.di.jobs

import com.zenderex.app.data.AppJobRepository
import com.zenderex.app.data.AppJobSearchRepository
import com.zenderex.app.forceupgrade.data.AppReleaseRepository
import com.zenderex.app.forceupgrade.data.AppReleaseRepositoryImpl
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoryModule = module {

    singleOf(::AppJobSearchRepository)

    singleOf(::AppJobRepository)

    // The bind lets callers inject the AppReleaseRepository interface instead of the
    // implementation.
    singleOf(::AppReleaseRepositoryImpl) bind AppReleaseRepository::class

}
