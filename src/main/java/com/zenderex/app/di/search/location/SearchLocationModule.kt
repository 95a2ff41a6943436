/*
 * Registers SearchLocationViewModel with Koin, which builds it through its constructor on request.
 */
package com.zenderex.app.di.search.location

import com.zenderex.app.search.location.SearchLocationViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val searchLocationModule = module {
    viewModelOf(::SearchLocationViewModel)
}
