/*
 * Assembles the onboarding Koin module. It pulls in twelve feature modules through includes, then
 * adds shared definitions such as LocationSource, which LocationInteractorImpl resolves. The
 * Context comes from a function supplied by the caller and given the resolving Scope, so the
 * module itself holds no Context.
 */
package com.zenderex.app.di.onboarding

import android.content.Context
import com.alsatro.utils.util.location.CitySource
import com.alsatro.utils.util.location.LocationSource
import com.zenderex.app.profile.getProfileModule
import com.zenderex.app.onboarding.getJobAlertsModule
import device.DeviceInfoSource
import com.zenderex.app.presentation.shared.getSharedModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import strings.StringsProvider
import usecases.ShouldShowDiversityToggleUseCase
import usecases.ShouldShowDiversityToggleUseCaseImpl
import usecases.ShouldShowSmsOptInsUseCase
import usecases.ShouldShowSmsOptInsUseCaseImpl

/**
 * Each call returns a new Module that wraps the given context function.
 */
fun buildOnboardingModule(context: (Scope) -> Context) = module {
    declareDefinitions(context)

}

private fun Module.declareDefinitions(context: (Scope) -> Context) {

    includes(getJobAlertsModule())
    includes(getInteractorsModule())
    includes(getViewModelsModule())
    includes(getOnboardingProfileModule())
    includes(getSharedModule())
    includes(getSkillsModule())
    includes(getProfileModule())
    includes(getJobPreferencesModule())
    includes(getDocumentsModule())
    includes(getDiversityModule())
    includes(getResumeModule())
    includes(getSettingsModule())

    // Only StringsProvider calls the context function. CitySource and LocationSource get their
    // Context through get(), so a Context must also be declared in the container.
    single {
        StringsProvider(
            context = context.invoke(this)
        )
    }

    // The dispatcher is looked up by the "IO" qualifier, so a dispatcher with no qualifier or a
    // different one would not match.
    single {
        CitySource(
            context = get(),
            locationSource = get(),
            backgroundDispatcher = get(named("IO"))
        )
    }
    single {
        LocationSource(
            context = get()
        )
    }

    // Both use cases read from the device info source and are bound to their interfaces, so
    // consumers inject them by the interface types.
    single {
        ShouldShowDiversityToggleUseCaseImpl(deviceInfoInteractor = get<DeviceInfoSource>())
    } bind ShouldShowDiversityToggleUseCase::class

    single {
        ShouldShowSmsOptInsUseCaseImpl(
            deviceInfoInteractor = get<DeviceInfoSource>()
        )
    } bind ShouldShowSmsOptInsUseCase::class

}
