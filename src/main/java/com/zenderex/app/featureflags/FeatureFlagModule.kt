/*
 * Registers the feature-flag Koin bindings: one shared FeatureFlagStore, and a new
 * JobDetailsFeatureFlagImpl built on each request.
 */
package com.zenderex.app.featureflags

import com.zenderex.app.featureflags.jobdetails.JobDetailsFeatureFlag
import com.zenderex.app.featureflags.jobdetails.JobDetailsFeatureFlagImpl
import featureflagstore.FeatureFlagStore
import featureflagstore.FeatureFlagStoreImpl
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val featureFlagModule = module {

    single<FeatureFlagStore> { FeatureFlagStoreImpl() }

    factory {
        // Resolution fails unless Booleans named isDebugBuildType and isQaBuildType are
        // registered. The third argument is resolved by type. The bind below lets callers inject
        // the JobDetailsFeatureFlag interface.
        JobDetailsFeatureFlagImpl(
            get(named("isDebugBuildType")),
            get(named("isQaBuildType")),
            get()
        )
    }.bind(JobDetailsFeatureFlag::class)
}
