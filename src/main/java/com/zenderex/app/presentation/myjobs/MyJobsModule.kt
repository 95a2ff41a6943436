/*
 * Koin module for the my-jobs screens: factories for JobMapper and JobViewItemTransformer, then
 * four view models built from that transformer plus interactors, analytics and apply dependencies
 * resolved by type. AppliedJobsInteractor, LikedJobsInteractor, AnalyticsTracker and
 * JobApplyDependencies are not declared here, so other loaded modules must supply them or view
 * model creation fails.
 */
package com.zenderex.app.presentation.myjobs

import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.apply.JobApplyDependencies
import com.zenderex.app.apply.domain.AppliedJobsInteractor
import com.zenderex.app.domain.job.likedjobs.LikedJobsInteractor
import com.zenderex.app.presentation.myjobs.applycompletedjobs.ApplyCompletedJobsViewModel
import com.zenderex.app.presentation.myjobs.inprogressjobs.InProgressJobsViewModel
import com.zenderex.app.presentation.myjobs.savedjobs.SavedJobsViewModel
import mapping.JobMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val myJobsModule = module {
    // factory builds a fresh instance on every lookup, and each get() is resolved by the type of
    // the constructor parameter it fills.
    factory { JobMapper(get()) }
    factory { JobViewItemTransformer(get(), get()) }
    registerViewModels()
}

private fun Module.registerViewModels() {
    // viewModel ties each instance to its ViewModelStoreOwner, so it survives configuration
    // changes.
    viewModel {
        MyJobsViewModel(
            get<AppliedJobsInteractor>(),
            get<JobViewItemTransformer>(),
            get<AnalyticsTracker>(),
            get<LikedJobsInteractor>()
        )
    }
    viewModel {
        SavedJobsViewModel(
            get<JobViewItemTransformer>(),
            get<LikedJobsInteractor>(),
            get<JobApplyDependencies>(),
            get<AnalyticsTracker>()
        )
    }
    viewModel {
        InProgressJobsViewModel(
            get<JobViewItemTransformer>(),
            get<AppliedJobsInteractor>(),
            get<JobApplyDependencies>(),
            get<AnalyticsTracker>()
        )
    }
    viewModel {
        ApplyCompletedJobsViewModel(
            get<JobViewItemTransformer>(),
            get<AppliedJobsInteractor>(),
            get<AnalyticsTracker>()
        )
    }
}
