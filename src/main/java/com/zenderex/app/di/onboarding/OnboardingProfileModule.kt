/*
 * Registers the profile screens' definitions. A new ProfileViewModel is built for each injection.
 * The classes imported as EducationListViewModel2 and ExperienceListViewModel2 are singletons that
 * share one TimeStringFormatter and each get their own DateSorter.
 */
package com.zenderex.app.di.onboarding

import com.zenderex.app.onboarding.presentation.base.educationlist.EducationMapper as EducationListViewModel2
import com.zenderex.app.onboarding.presentation.base.experiencelist.ExperienceMapper as ExperienceListViewModel2
import com.zenderex.app.onboarding.presentation.base.profile.ProfileViewModel
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import common.DateSorter
import common.TimeStringFormatter
import common.TimeStringFormatter as SessionStore
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

private val onboardingProfileModule = module {
    defineProfileViewModels()
    // The month names of the profile forms' date fields (education and experience details).
    single { TimeStringFormatter() }
}

fun getOnboardingProfileModule(): Module = onboardingProfileModule

private fun Module.defineProfileViewModels() {
    // Factory means every injection creates a separate ProfileViewModel, so no state carries over
    // between screens.
    factory {
        ProfileViewModel(
            ioCoroutineDispatcher = get(
                qualifier = named("UI")
            )
        )
    }
    // SessionStore is an import alias of TimeStringFormatter, so this resolves the singleton
    // declared above. DateSorter is constructed directly rather than injected.
    single {
        EducationListViewModel2(
            dateSorter = DateSorter(),
            timeStringFormatter = get<SessionStore>()
        )
    }
    single {
        ExperienceListViewModel2(
            dateSorter = DateSorter(),
            timeStringFormatter = get<SessionStore>()
        )
    }
}
