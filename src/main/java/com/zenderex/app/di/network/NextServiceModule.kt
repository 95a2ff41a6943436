/*
 * Provides a new ApiClient per injection and one shared NextDependencies, each constructor
 * argument resolved from Koin by type.
 */
package com.zenderex.app.di.network

import com.zenderex.app.data.network.next.ApiClient
import com.zenderex.app.data.network.next.NextDependencies
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val nextServiceModule = module {

    factoryOf(::ApiClient)


    singleOf(::NextDependencies)
}
