/*
 * Provides a new DiversityInteractorImpl per request as DiversityInteractor, and builds
 * DiversityViewModel in a lambda because one argument needs a qualifier, which viewModelOf cannot
 * apply.
 */
package com.zenderex.app.di.onboarding

import com.zenderex.app.onboarding.diversity.DiversityInteractor
import com.zenderex.app.onboarding.diversity.DiversityInteractorImpl
import com.zenderex.app.svx.diversity.DiversityViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val diversityModule = module {
    factoryOf(::DiversityInteractorImpl) bind DiversityInteractor::class

    // The last dependency is resolved with the "UI" qualifier.
    viewModel {
        // Unqualified get() calls resolve by type, in constructor order.
        DiversityViewModel(
            get(),
            get(),
            get(),
            get(named("UI"))
        )
    }
}
