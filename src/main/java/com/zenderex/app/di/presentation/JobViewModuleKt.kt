/*
 * Tells Koin how to build the job view screen's view model. The job, the boolean flag, the
 * analytics context and the source come from parameters passed when the view model is injected.
 * Every other collaborator is looked up in the container.
 */
package com.zenderex.app.di.presentation

import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.presentation.jobdetails.JobDetailsSource
import com.zenderex.app.presentation.jobdetails.v2.JobViewViewModel
import com.zenderex.app.presentation.jobdetails.v2.di.getJobViewTransformerModule
import jobmodel.Job
import org.koin.dsl.module

private val jobViewModule = module {
    // Pulls in the transformer definitions, so any app loading this module can also resolve the
    // transformer get() calls below.
    includes(getJobViewTransformerModule())

    // Params: Job, fromSvx, jobContextAnalytics, source
    factory { params ->
        JobViewViewModel(
            job = params.get<Job>(),
            fromSvx = params.get<Boolean>(),
            jobStatusInteractor = get(),
            jobViewTransformer = get(),
            jobViewHeaderTransformer = get(),
            likedInteractor = get(),
            contextAnalytics = params.get<JobContextAnalytics>(),
            jobDetailsSource = params.get<JobDetailsSource>(),
            analyticsEventBus = get(),
            getSimilarJobsUseCase = get(),
            jobCardInfoMapper = get(),
            jobApplyDependencies = get(),
            analyticsInteractor = get()
        )
    }
}

/**
 * Returns the same module instance on every call, so each caller loads the same definitions.
 */
fun getJobViewModule() = jobViewModule
