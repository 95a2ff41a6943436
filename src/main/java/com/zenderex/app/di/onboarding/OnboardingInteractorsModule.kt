/*
 * Registers onboarding's interactors in one Koin module, built once when the file loads, so
 * getInteractorsModule always returns that same instance, which the onboarding module includes.
 * Both interactors are singletons resolved from dependencies declared in other loaded modules.
 */
package com.zenderex.app.di.onboarding

import com.alsatro.utils.util.location.LocationSource
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.location.LocationInteractorImpl
import com.zenderex.app.onboarding.OnboardingProfileVisibilityInteractorAdapter
import com.zenderex.app.onboarding.domain.user.ProfileVisibilityInteractor
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import device.DeviceInfoSource
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

private val interactorsModule = module {
    defineInteractors()
}

fun getInteractorsModule(): Module = interactorsModule

private fun Module.defineInteractors() {
    // This singleton can be injected as LocationInteractorImpl and, through bind, as
    // LocationInteractor. Its three dependencies are resolved on first injection, so a missing
    // declaration fails then rather than when the module loads.
    single {
        LocationInteractorImpl(
            deviceInfoSource = get<DeviceInfoSource>(),
            taxonomiesInteractor = get<TaxonomiesInteractor>(),
            locationSource = get<LocationSource>()
        )
    } bind LocationInteractor::class
    // The account creator's visibility step: its options and the update go through the profile.
    single<ProfileVisibilityInteractor> { OnboardingProfileVisibilityInteractorAdapter(get(), get(), get()) }
}
