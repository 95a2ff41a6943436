/*
 * Koin module that wires the network layer's two classes for dependency injection.
 */
package com.zenderex.app.di.jobs

import com.zenderex.app.data.network.next.NextDependencies as AuthenticatedNextClient
import com.zenderex.app.data.network.next.ApiClient as NetworkApi
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val nextServiceModule = module {
    // Factory scope: every injection builds a new NetworkApi.
    factoryOf(::NetworkApi)
    singleOf(::AuthenticatedNextClient)
}
