/*
 * Registers a Koin factory that builds a new JobViewViewModel per request, taking the job id from
 * caller parameters.
 */
package com.zenderex.app.di.presentation

import com.zenderex.app.presentation.jobdetails.v2.JobViewViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

private val jobViewModule = module {

    factory { param ->
        JobViewViewModel(
            jobId = param.get(),
            jobApiSource = get()
        )
    }
}

fun getJobViewModule(): Module {
    return jobViewModule
}
