/*
 * Builds the Koin dependency graph for the career advice feature: view models, a repository, use
 * cases, a link parser and the bot protection client for the advice web page. Each view model
 * resolves when requested; most take their first constructor argument from caller-supplied
 * parameters and the rest from the container. The repository and use cases are lazily created
 * singletons that can also be injected by their interface types.
 */
package com.zenderex.app.di.careeradvice

import com.zenderex.app.domain.careeradvice.CareerAdviceContentTypeMapper
import com.zenderex.app.domain.careeradvice.CareerAdviceDefaults
import com.zenderex.app.domain.careeradvice.CareerAdviceRepository
import com.zenderex.app.domain.careeradvice.CareerAdviceRepositoryImpl
import com.zenderex.app.domain.careeradvice.GetCareerAdviceArticleUseCase
import com.zenderex.app.domain.careeradvice.GetCareerAdviceArticleUseCaseImpl
import com.zenderex.app.domain.careeradvice.GetCareerAdviceCategoryArticlesPageUseCase
import com.zenderex.app.domain.careeradvice.GetCareerAdviceCategoryArticlesPageUseCaseImpl
import com.zenderex.app.domain.careeradvice.GetCareerAdviceContentTypeUseCase
import com.zenderex.app.domain.careeradvice.GetCareerAdviceContentTypeUseCaseImpl
import com.zenderex.app.domain.careeradvice.GetCareerAdviceTopicArticlesPageUseCase
import com.zenderex.app.domain.careeradvice.GetCareerAdviceTopicArticlesPageUseCaseImpl
import com.zenderex.app.presentation.careeradvice.CareerAdviceCollectionViewModel
import com.zenderex.app.presentation.careeradvice.CareerAdviceLinkParser
import com.zenderex.app.presentation.careeradvice.CareerAdviceViewModel
import com.zenderex.app.presentation.advice.AdviceViewModel
import com.alsatro.utils.files.WebViewHelper
import com.zenderex.app.presentation.careeradvice.article.CareerAdviceArticleViewModel
import co.datadome.sdk.DataDomeSDK
import com.lorsalin.jobr.R
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Definitions resolve their dependencies only when first requested, so an unregistered dependency
 * fails at injection time, not when the module loads.
 */
val careerAdviceModule = module {
    // View models take their content from the injection parameters
    viewModel { params ->
        CareerAdviceViewModel(
            params.get(),
            get()
        )
    }
    // Parameters are read in order, so the caller's first parametersOf value must fit the first
    // constructor argument; the other two come from the container.
    viewModel { params ->
        CareerAdviceCollectionViewModel(
            params.get(),
            get(),
            get()
        )
    }
    // it is the same parameter holder as params above, so callers must still pass a value through
    // parametersOf.
    viewModel {
        CareerAdviceArticleViewModel(
            it.get(),
            get()
        )
    }

    // bind adds the interface as a second lookup type for the same single instance.
    singleOf(::CareerAdviceRepositoryImpl).bind(CareerAdviceRepository::class)
    singleOf(::GetCareerAdviceArticleUseCaseImpl).bind(GetCareerAdviceArticleUseCase::class)
    singleOf(::GetCareerAdviceCategoryArticlesPageUseCaseImpl)
        .bind(GetCareerAdviceCategoryArticlesPageUseCase::class)
    singleOf(::GetCareerAdviceContentTypeUseCaseImpl).bind(GetCareerAdviceContentTypeUseCase::class)
    // Requests for CareerAdviceContentTypeMapper receive this CareerAdviceDefaults instance.
    singleOf(::CareerAdviceDefaults).bind(CareerAdviceContentTypeMapper::class)
    singleOf(::GetCareerAdviceTopicArticlesPageUseCaseImpl)
        .bind(GetCareerAdviceTopicArticlesPageUseCase::class)
    // This is not bound to any other type, so it is injectable only as CareerAdviceLinkParser.
    singleOf(::CareerAdviceLinkParser)

    // The career advice page of AdviceFragment; each fragment gets its own web view helper, which
    // observes that fragment's lifecycle.
    viewModel { AdviceViewModel() }
    factory { WebViewHelper() }

    // The bot protection's configuration for the career advice web page.
    single {
        // This runs once, on first request; the version comes from the definition qualified
        // appVersionName, and resolution throws if none is registered.
        DataDomeSDK.with(
            androidApplication(),
            androidApplication().getString(R.string.start_datadome_client_key),
            get(named("appVersionName"))
        )
    }
}
