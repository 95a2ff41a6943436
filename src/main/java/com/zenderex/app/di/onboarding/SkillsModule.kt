/*
 * Registers ProfileRepositoryImpl as a Koin factory bound to ProfileRepository, so each injection
 * builds a new instance.
 */
package com.zenderex.app.di.onboarding

import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.profile.domain.repositories.ProfileRepositoryImpl
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

val skillsModule = module {
    factoryOf(::ProfileRepositoryImpl) bind ProfileRepository::class
}
