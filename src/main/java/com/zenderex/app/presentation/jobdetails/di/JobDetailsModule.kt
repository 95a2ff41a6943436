package com.zenderex.app.presentation.jobdetails.di

import com.zenderex.app.data.network.next.SalaryFormatter
import com.zenderex.app.presentation.jobdetails.JobDetailsViewModel
import jobcards.JobCardInfoMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import transformers.JobDetailsHeaderTransformer
import transformers.JobDetailsTransformer

/**
 * The job details screen: its view model, built with the entry point that JobDetailsActivity
 * passes as its parameter, and the transformers that shape the job for it.
 */
val jobDetailsModule: Module = module {
    factory { SalaryFormatter() }
    factory { JobDetailsTransformer(get()) }
    factory { JobDetailsHeaderTransformer(get()) }
    factory { JobCardInfoMapper(get()) }
    viewModel { params ->
        JobDetailsViewModel(
            params.get(),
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
    }
}
