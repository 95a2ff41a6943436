/*
 * Registers the jobs feature in Koin: it pulls in the apply, job view and details modules, then
 * declares mappers, API sources and repositories as singletons that resolve their dependencies
 * with get() on first use. The repository and interactor are bound to their interfaces, so callers
 * ask for those types.
 */
package com.zenderex.app.jobs

import com.zenderex.app.data.network.next.careeradvice.CareerAdviceService
import com.zenderex.app.data.network.next.careeradvice.FxCareerAdviceApiSource
import com.zenderex.app.data.network.next.profileservice.mapper.JobDtoMapper
import com.zenderex.app.di.RetrofitInstance
import com.zenderex.app.di.apply.jobApplyModule
import com.zenderex.app.di.jobs.apiSourceModule
import com.zenderex.app.di.presentation.getJobViewModule
import com.zenderex.app.domain.jobsearch.JobSearchDataSource
import com.zenderex.app.domain.settings.SettingsRepository
import com.zenderex.app.jobs.data.FxJobsApiSource
import com.zenderex.app.jobs.data.JobsRepository
import com.zenderex.app.jobs.data.JobsRepositoryImpl
import com.zenderex.app.jobs.domain.JobsDomainRepository
import com.zenderex.app.jobs.domain.JobsInteractorImpl
import com.zenderex.app.presentation.jobdetails.di.jobDetailsModule
import com.zenderex.app.presentation.jobvideo.JobVideoViewModel
import jobresponse.JobSearchResponseMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The jobs feature: the API sources and repositories of jobs, the apply flow, the job view and
 * details screens, dislikes and the job video.
 */
val jobsModule = module {
    includes(
        apiSourceModule,
        jobApplyModule,
        getJobViewModule(),
        jobDetailsModule,
    )

    single { JobDtoMapper() }
    // Koin resolves get() only when an instance is first requested, so the order of these
    // definitions doesn't matter.
    single { JobSearchResponseMapper(get()) }
    single { JobSearchDataSource() }

    // The key is found by its named qualifier; if nothing is registered under that exact name,
    // creating this source fails.
    single {
        FxJobsApiSource(
            apiKey = get(named("BFF_API_KEY")),
            jobsService = get(),
            appLanguageDataSource = get(),
            nextDependencies = get(),
        )
    }
    single { JobsRepositoryImpl(get(), get()) } bind JobsRepository::class
    single { JobsInteractorImpl(get(), get()) } bind JobsDomainRepository::class

    // The career advice DTOs are kotlinx-serialization classes.
    single<CareerAdviceService> {
        // The Serialization-qualified builder, given the selected environment's base URL, which
        // ends in the slash Retrofit requires.
        get<Retrofit.Builder>(named(RetrofitInstance.Serialization))
            .baseUrl(get<SettingsRepository>().baseUrl())
            .build()
            .create(CareerAdviceService::class.java)
    }
    single {
        FxCareerAdviceApiSource(
            apiKey = get(named("BFF_API_KEY")),
            careerAdviceService = get(),
            nextDependencies = get(),
        )
    }

    // A view model per owner, not a singleton.
    viewModel { JobVideoViewModel() }
}
