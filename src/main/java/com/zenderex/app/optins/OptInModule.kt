/*
 * Registers the opt-in repository and interactor as Koin singletons, each bound to its interface
 * and built from constructor arguments resolved from the container.
 */
package com.zenderex.app.optins

import com.zenderex.app.optins.data.MonsterOptinsRepositoryImpl
import com.zenderex.app.optins.domain.OptInsInteractor
import com.zenderex.app.optins.domain.OptInsInteractorImpl
import org.koin.dsl.module
import com.zenderex.app.optins.domain.repositories.OptInsRepository

val optInModule = module {
    single<OptInsRepository> {
        MonsterOptinsRepositoryImpl(get())
    }
    single<OptInsInteractor> {
        // Koin fills both arguments by type, so a module loaded alongside this one must provide
        // each type.
        OptInsInteractorImpl(get(), get())
    }
}
