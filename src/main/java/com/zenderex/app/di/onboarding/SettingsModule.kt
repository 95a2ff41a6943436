/*
 * Registers with Koin the view models of the onboarding settings screens and the helpers they
 * need. Each view model block runs again whenever Koin creates that view model, pulling arguments
 * from the graph by type or by a named qualifier. Singles are built on first request and shared;
 * the factory builds a new object for every request. The job alerts and personal information
 * repositories are also exposed as use case interfaces, which is how the view models receive them.
 */
package com.zenderex.app.di.onboarding

import com.alsatro.utils.util.phonenumber.BlueXPhoneNumberUtil
import com.alsatro.utils.util.phonenumber.PhoneNumberParser
import com.zenderex.app.data.config.FirebaseRemoteConfigSource
import com.zenderex.app.onboarding.domain.jobalerts.JobAlertsConfigRepository
import com.zenderex.app.onboarding.domain.jobalerts.ShouldShowJobAlertsUseCase
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsViewModel
import com.zenderex.app.onboarding.presentation.screen.applysettings.ApplySettingsViewModel
import com.zenderex.app.onboarding.presentation.screen.communicationpreferences.CommunicationPreferencesViewModel
import com.zenderex.app.onboarding.presentation.screen.communicationpreferences.OptInViewItemFactory
import com.zenderex.app.onboarding.presentation.screen.smsoptins.SmsOptInsViewModel
import com.zenderex.app.onboarding.presentation.screen.workauthorization.WorkAuthorizationViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.core.module.Module
import optin.PersonalInformationOptInConfigRepository
import optin.ShouldShowPersonalInformationOptInUseCase

/**
 * Definitions here are only recipes; nothing is built until something resolves it, so a missing
 * dependency throws at view model creation, not at startup.
 */
private val settingsModule = module {

    viewModel {
        // shouldShowJobAlertsUseCase resolves to the JobAlertsConfigRepository singleton through
        // the bind further down.
        AccountSettingsViewModel(
            appId = get(named("appId")),
            shouldShowJobAlertsUseCase = get(),
            experimentInteractor = get(),
            coroutineDispatcher = get(named("UI"))
        )
    }

    viewModel {
        // optInViewItemFactory is a fresh instance for each view model, while
        // shouldShowPersonalInformationOptInUseCase is the shared repository singleton bound
        // below.
        CommunicationPreferencesViewModel(
            optInsInteractor = get(),
            profileInteractor = get(),
            communicationPreferencesInteractor = get(),
            shouldShowSmsOptInsUseCase = get(),
            shouldShowPersonalInformationOptInUseCase = get(),
            phoneNumberUtil = get(),
            optInViewItemFactory = get(),
            baseCoroutineDispatcher = get(named("UI")),
        )
    }

    viewModel {
        // None of these three interactors or repositories is defined in this module.
        ApplySettingsViewModel(
            profileInteractor = get(),
            documentsInteractor = get(),
            profileRepository = get(),
            baseCoroutineDispatcher = get(named("UI")),
        )
    }

    viewModel {
        WorkAuthorizationViewModel(
            profileRepository = get(),
            taxonomiesInteractor = get(),
            stringsProvider = get(),
            baseCoroutineDispatcher = get(named("UI")),
        )
    }

    viewModel {
        // workDispatcher takes the same "UI" qualified dispatcher the other view models get.
        SmsOptInsViewModel(
            interactor = get(),
            actionHandler = get(),
            composeCallback = get(),
            phoneNumberUtil = get(),
            workDispatcher = get(named("UI")),
        )
    }

    // The communication preferences screen's items of the opt-ins
    factory { OptInViewItemFactory() }

    // The phone number util the communication preferences screen validates with; one instance,
    // also resolvable as the PhoneNumberParser it implements.
    single { BlueXPhoneNumberUtil(androidContext()) }
    // Delegating with get() makes both types share one instance; calling the constructor again
    // would create a second util.
    single<PhoneNumberParser> { get<BlueXPhoneNumberUtil>() }

    // The remote config that JobAlertsConfigRepository reads (its job alerts switch).
    single { FirebaseRemoteConfigSource(androidContext(), get(named("isDebugBuildType"))) }

    // Also resolvable through its interface
    singleOf(::JobAlertsConfigRepository) { bind<ShouldShowJobAlertsUseCase>() }

    // The personal information opt-in switch the communication preferences screen reads
    singleOf(::PersonalInformationOptInConfigRepository) { bind<ShouldShowPersonalInformationOptInUseCase>() }
}

/**
 * Returns the same module object on every call.
 */
fun getSettingsModule(): Module {
    return settingsModule
}
