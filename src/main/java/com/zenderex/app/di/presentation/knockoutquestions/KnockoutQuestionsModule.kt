package com.zenderex.app.di.presentation.knockoutquestions

import com.zenderex.app.jobs.knockoutquestions.KnockoutQuestionsViewModel
import com.zenderex.app.jobs.knockoutquestions.data.KnockoutAnswerStore
import com.zenderex.app.jobs.knockoutquestions.data.KnockoutQuestionsLocalDataSource
import com.zenderex.app.jobs.knockoutquestions.data.KnockoutQuestionsRepositoryImpl
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.FxKnockoutQuestionsRemoteDataSource
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.QuestionnaireLocalDataSource
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsRepository
import com.zenderex.app.jobs.knockoutquestions.selectanswer.SelectAnswerViewModel
import com.zenderex.app.jobs.knockoutquestions.validation.KnockoutQuestionsValidator
import com.zenderex.app.util.AppUtils
import com.zenderex.app.util.AppUtilsImpl
import extensions.baseUrl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val knockoutQuestionsModule = module {
    // Including the renderers module means loading this module alone also registers the renderers.
    includes(knockoutQuestionsRenderersModule)
    // Parameters are read by position, so callers must pass the next-step route first and the job
    // id second.
    viewModel { parameters ->
        KnockoutQuestionsViewModel(
            knockoutQuestionsInteractor = get(),
            nextStepDestinationRoute = parameters[0],
            jobId = parameters[1],
            stringProvider = get(),
            knockoutQuestionsValidator = get(),
            appUtils = get(),
            fileHelper = get(),
            scope = get()
        )
    }
    viewModel { parameters ->
        SelectAnswerViewModel(
            data = parameters.get(),
            answerSelectionMode = parameters.get()
        )
    }
    single {
        KnockoutQuestionsInteractor(
            knockoutQuestionsRepository = get(),
            fileHelper = get()
        )
    }
    // Registered under the interface type, so a request for KnockoutQuestionsRepositoryImpl itself
    // would not resolve.
    single<KnockoutQuestionsRepository> {
        KnockoutQuestionsRepositoryImpl(
            localDataSource = get(),
            appDatabaseLocalDataSource = get(),
            remoteDataSource = get(),
            knockoutAnswerStore = get()
        )
    }
    single { KnockoutQuestionsLocalDataSource() }
    // baseUrl() is read once, when this singleton is first created, and then kept.
    single {
        FxKnockoutQuestionsRemoteDataSource(
            baseUrl = baseUrl(),
            questionnaireService = get(),
            nextDependencies = get(),
            appLanguageDataSource = get()
        )
    }
    single { QuestionnaireLocalDataSource() }
    single { KnockoutQuestionsValidator(context = get()) }
    single<AppUtils> { AppUtilsImpl(deviceInfoSource = get()) }
    // Single instance, so the repository always receives the same answer store.
    singleOf(::KnockoutAnswerStore)
}
