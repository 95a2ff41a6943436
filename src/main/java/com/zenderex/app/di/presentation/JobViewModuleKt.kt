package com.zenderex.app.di.presentation

import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.presentation.jobdetails.JobDetailsSource
import com.zenderex.app.presentation.jobdetails.v2.JobViewViewModel
import com.zenderex.app.presentation.jobdetails.v2.di.getJobViewTransformerModule
import model.Job
import org.koin.dsl.module

/**
 * Including the transformer module lets the detail and header transformers resolve wherever this
 * module is loaded.
 */
private val jobViewModule = module {
    includes(getJobViewTransformerModule())

    // Params: Job, canFavourite, jobContextAnalytics, source
    factory { params ->
        JobViewViewModel(
            job = params.get<Job>(),
            canFavourite = params.get<Boolean>(),
            jobStatusInteractor = get(),
            detailTransformer = get(),
            headerTransformer = get(),
            likeJobsInteractor = get(),
            jobContextAnalytics = params.get<JobContextAnalytics>(),
            source = params.get<JobDetailsSource>(),
            analyticsEventBus = get(),
            similarJobsUseCase = get(),
            jobCardInfoMapper = get(),
            miniProfileRepository = get(),
            appAnalyticsInteractor = get()
        )
    }
}

fun getJobViewModule() = jobViewModule
