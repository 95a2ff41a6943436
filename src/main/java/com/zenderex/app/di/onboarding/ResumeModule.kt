package com.zenderex.app.di.onboarding

import com.zenderex.app.onboarding.domain.avatarediting.ImageFileProvider
import com.zenderex.app.onboarding.presentation.screen.accountcreator.resumedecision.ResumeDecisionViewModel
import com.zenderex.app.onboarding.presentation.screen.accountcreator.resumereview.ResumeReviewConfig
import com.zenderex.app.onboarding.presentation.screen.accountcreator.resumereview.ResumeReviewViewModel
import com.zenderex.app.onboarding.presentation.screen.accountcreator.uploadresume.UploadResumeViewModel
import com.zenderex.app.onboarding.presentation.screen.generatedresumepreview.GeneratedResumePreviewViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.io.File

/**
 * ImageFileProvider is a single built from androidContext(), so Koin must be started with an
 * Android context before anything resolves it.
 */
private val resumeModule: Module = module {

    // viewModel instances are kept by their owner across configuration changes; named("UI") must
    // match the registered qualifier string exactly.
    viewModel {
        ResumeDecisionViewModel(
            get(named("UI"))
        )
    }

    viewModel {
        UploadResumeViewModel(
            get(),
            get(),
            get(named("UI"))
        )
    }

    // The fragment passes the copied resume file first (its session token after it is not the
    // view model's).
    viewModel { (resumeFile: File) ->
        ResumeReviewViewModel(
            resumeFile,
            get(),
            get(),
            get(),
            get(named("UI"))
        )
    }

    // An accepted resume goes on with the onboarding flow (skipping straight home is not enabled).
    single { ResumeReviewConfig(isSkipResumeEnabled = false) }

    viewModel {
        GeneratedResumePreviewViewModel(
            get(),
            get(named("UI"))
        )
    }

    // ---- File Provider ----
    single { ImageFileProvider(androidContext()) }
}

fun getResumeModule(): Module = resumeModule
