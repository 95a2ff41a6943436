/*
 * Koin module that wires the profile feature's mappers, repositories, interactors, debug settings
 * and two view models. Each `single` gives one shared instance per Koin container, created on
 * first request, while `factory` builds a new one on every request. Each `get()` is resolved by
 * the inferred parameter type. The UI dispatcher and the build-type flag are looked up by name
 * qualifier.
 */
package com.zenderex.app.di.profile

import com.zenderex.app.data.network.next.profileservice.ProfileDtoMapper
import com.zenderex.app.onboarding.presentation.screen.profileheader.ApplyFlowViewModel
import com.zenderex.app.onboarding.presentation.screen.profileheader.ProfileHeaderViewModel
import com.zenderex.app.profile.data.ProfileLookupRepositoryImpl
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.ProfileInteractorImpl
import com.zenderex.app.profile.domain.ProfileLookupInteractor
import com.zenderex.app.profile.domain.ProfileLookupInteractorImpl
import com.zenderex.app.profile.domain.repositories.ProfileLookupRepository
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.profile.domain.repositories.ProfileRepositoryImpl
import dates.AdPlacement
import debug.DebugConfig
import debug.DebugSettings
import kotlinx.coroutines.CoroutineDispatcher as I_2
import record.V2Mapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

val profileModule = module {
    // Profile service mappers
    single { ProfileDtoMapper() }
    // A new V2Mapper is built each time it is injected, so any state it holds is not shared.
    factory { V2Mapper(get(), get(), get()) }

    // ProfileInteractor definition
    single {
        // The ten positional `get()` calls take their types from the constructor, so each new
        // parameter needs one more `get()` here.
        ProfileInteractorImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    } bind ProfileInteractor::class

    // ProfileRepository definition
    single { AdPlacement() }
    single {
        // `bind` makes this one instance resolvable both as ProfileRepositoryImpl and as
        // ProfileRepository.
        ProfileRepositoryImpl(get(), get(), get(), get(), get(), get())
    } bind ProfileRepository::class

    // ProfileLookupRepository definition
    single {
        ProfileLookupRepositoryImpl(
            profileApi = get(),
            appReferenceRepository = get(),
        )
    } bind ProfileLookupRepository::class

    // ProfileLookupInteractor definition
    single {
        ProfileLookupInteractorImpl(
            profileLookupRepository = get(),
        )
    } bind ProfileLookupInteractor::class

    // DebugSettings definition
    single {
        createDebugSettings()
    } bind DebugConfig::class

    viewModel {
        // The dispatcher uses the "UI" qualifier, because a plain `get()` would look for an
        // unqualified CoroutineDispatcher.
        ProfileHeaderViewModel(
            profileRepository = get(),
            profileAvatarRepository = get(),
            profileInteractor = get(),
            stringsProvider = get(),
            coroutineDispatcher = get<I_2>(named("UI"))
        )
    }

    viewModel { ApplyFlowViewModel() }
}

private fun Scope.createDebugSettings(): DebugSettings {
    // A Boolean must be registered under this qualifier, or resolution fails when DebugSettings is
    // first requested.
    val isDebugBuildType: Boolean = get(qualifier = named("isDebugBuildType"))
    return DebugSettings(
        isDebugEnabled = isDebugBuildType,
    )
}
