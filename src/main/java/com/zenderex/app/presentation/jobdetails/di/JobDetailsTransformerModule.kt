/*
 * Registers Koin factory bindings for the job details screen. Each resolution builds a new
 * instance. BaseUrlProvider, SessionStore, ConfigSource and AdPlacement have to be resolvable in
 * the Koin graph when these factories run. ApplyCommand is assembled from seven of the factories
 * declared here, and ApplyConfirmationParams is derived from a freshly resolved ApplyCommand.
 */
package com.zenderex.app.presentation.jobdetails.di

import com.zenderex.app.data.network.next.BaseUrlProvider
import com.zenderex.app.util.AdPlacement
import transformer.AnalyticsEventBus
import transformer.ApplyCommand
import transformer.ApplyConfirmationParams
import transformer.CloseProfileCommand
import transformer.Command
import transformer.DemographicsPagerAdapter
import transformer.FilterSpecialCharsUseCase
import transformer.JobSearchPageImpressionEvent
import transformer.Navigator2
import transformer.NotificationViewItem
import config.ConfigSource
import session.SessionStore
import org.koin.core.module.Module
import org.koin.dsl.module

val jobDetailsTransformerModule: Module = module {
    // The ConfigSource binding is passed in under the name urlSource.
    factory {
        NotificationViewItem(
            baseUrlProvider = get<BaseUrlProvider>(),
            sessionStore = get<SessionStore>(),
            urlSource = get<ConfigSource>(),
        )
    }
    factory { FilterSpecialCharsUseCase() }
    factory { DemographicsPagerAdapter() }
    factory { CloseProfileCommand() }
    factory { AnalyticsEventBus() }
    factory { Command(baseUrlProvider = get<BaseUrlProvider>()) }
    factory { Navigator2() }
    factory { JobSearchPageImpressionEvent(adPlacement = get<AdPlacement>()) }
    factory {
        // Each untyped get() infers its type from the constructor parameter, so every ApplyCommand
        // receives its own new instances rather than shared ones.
        ApplyCommand(
            filterSpecialCharsUseCase = get(),
            demographicsPagerAdapter = get(),
            closeProfileCommand = get(),
            analyticsEventBus = get(),
            command = get(),
            navigator = get(),
            jobSearchPageImpressionEvent = get(),
        )
    }
    // Each resolution constructs a whole new ApplyCommand, with its seven dependencies, and reads
    // confirmationParams() from it once.
    factory { ApplyConfirmationParams(params = get<ApplyCommand>().confirmationParams()) }
}
