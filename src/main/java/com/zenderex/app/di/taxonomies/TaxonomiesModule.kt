/*
 * Registers the taxonomy interactor and repository as Koin singletons, each also bound to its
 * interface so it can be injected as TaxonomiesInteractor or TaxonomiesRepository; singleOf
 * resolves constructor arguments from Koin.
 */
package com.zenderex.app.di.taxonomies

import com.zenderex.app.taxonomies.TaxonomiesInteractor
import com.zenderex.app.taxonomies.TaxonomiesInteractorImpl
import com.zenderex.app.taxonomies.TaxonomiesRepository
import com.zenderex.app.taxonomies.TaxonomiesRepositoryImpl
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val taxonomiesModule = module {
    singleOf(::TaxonomiesInteractorImpl) { bind<TaxonomiesInteractor>() }
    singleOf(::TaxonomiesRepositoryImpl) { bind<TaxonomiesRepository>() }
}
