/*
 * Registers the search-filter dependencies in a private Koin module that callers reach only
 * through getSearchFiltersModule.
 */
package com.zenderex.app.di.filters

import com.zenderex.app.filters.FiltersViewModel
import com.zenderex.app.filters.domain.DistanceUnitResolver
import com.zenderex.app.filters.domain.DistanceUnitResolver2
import searchfilters.FiltersRepository
import searchfilters.FiltersRepositoryImpl
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

private val searchFiltersModule = module {

    // Each injection creates a new FiltersViewModel, and the caller must pass the Boolean in
    // parametersOf, or resolution fails.
    factory { parameters ->
        FiltersViewModel(
            get(),
            get(),
            parameters.get<Boolean>()
        )
    }

    singleOf(::FiltersRepositoryImpl) bind FiltersRepository::class

    // The one DistanceUnitResolver instance is also served when DistanceUnitResolver2 is
    // requested.
    singleOf(::DistanceUnitResolver) bind DistanceUnitResolver2::class
}

fun getSearchFiltersModule(): Module {
    return searchFiltersModule
}
