/*
 * Registers the repositories as Koin singletons, each built once with its constructor arguments
 * resolved from the graph.
 */
package com.zenderex.app.di

import com.zenderex.app.data.AppJobRepository
import com.zenderex.app.data.AppJobSearchRepository
import com.zenderex.app.data.ContactInfoUpdateRepositoryImpl
import com.zenderex.app.domain.user.email.ContactInfoRepository
import com.zenderex.app.forceupgrade.data.AppReleaseRepository
import com.zenderex.app.forceupgrade.data.AppReleaseRepositoryImpl
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Repositories framework module.
 */
val repositoryModule = module {
    declareRepositories()
}

private fun Module.declareRepositories() {
    singleOf(::AppJobSearchRepository)
    singleOf(::AppJobRepository)
    // bind also registers each implementation under its interface, so requests for
    // AppReleaseRepository or ContactInfoRepository get that same single instance.
    singleOf(::AppReleaseRepositoryImpl) bind AppReleaseRepository::class
    singleOf(::ContactInfoUpdateRepositoryImpl) bind ContactInfoRepository::class
}
