/*
 * Registers view models that are built anew on each lookup, with constructor arguments resolved by
 * type and, where marked, the dependency qualified "UI"; ApplyRequirementsViewModel instead takes
 * its only argument from the caller's parameters.
 */
package com.zenderex.app.di

import com.zenderex.app.onboarding.presentation.screen.profileheader.ProfileHeaderViewModel
import com.zenderex.app.svx.apply.ApplyRequirementsViewModel
import com.zenderex.app.svx.applyoptions.ApplyOptionsViewModel
import com.zenderex.app.svx.diversity.DiversityViewModel
import com.zenderex.app.svx.uploadedresumepreview.UploadedResumePreviewViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val svxModule = module {
    factory {
        ApplyOptionsViewModel(get(named("UI")))
    }
    factory {
        DiversityViewModel(get(), get(), get(), get(named("UI")))
    }
    factory {
        UploadedResumePreviewViewModel(get(), get())
    }
    factory {
        ProfileHeaderViewModel(get(), get(), get(), get(), get(named("UI")))
    }
    // The screen passes the requirements it was started with.
    viewModel { parameters ->
        ApplyRequirementsViewModel(parameters.get())
    }
}
