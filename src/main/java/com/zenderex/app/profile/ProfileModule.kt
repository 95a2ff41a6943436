/*
 * Registers the profile lookup repository and interactor with Koin as singletons, each resolvable
 * by its interface type, and exposes the module through a getter.
 */
package com.zenderex.app.profile

import com.zenderex.app.profile.data.ProfileLookupRepositoryImpl
import com.zenderex.app.profile.domain.ProfileLookupInteractor
import com.zenderex.app.profile.domain.ProfileLookupInteractorImpl
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import com.zenderex.app.profile.domain.repositories.ProfileLookupRepository

private val profileModule = module {
    // singleOf builds the instance from the constructor reference, resolving its parameters from
    // Koin, and bind also registers it under the interface.
    singleOf(::ProfileLookupRepositoryImpl) bind ProfileLookupRepository::class
    singleOf(::ProfileLookupInteractorImpl) bind ProfileLookupInteractor::class
}

/**
 * Returns the same module instance on every call.
 */
fun getProfileModule(): Module = profileModule
