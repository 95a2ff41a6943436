/*
 * Wires the knockout questionnaire feature into Koin. The two view models are built per request
 * from caller-supplied parameters, while the rest of the data path is held as singletons.
 * Questionnaire data moves from the remote and local data sources through the repository, which
 * uses the mapper and error handler, into the interactor that the questions view model consumes.
 * The renderers module is included so its definitions resolve in the same graph.
 */
package com.zenderex.app.di.presentation.knockoutquestions

import com.zenderex.app.jobs.knockoutquestions.KnockoutQuestionsViewModel
import com.zenderex.app.jobs.knockoutquestions.data.KnockoutQuestionnaireErrorHandler
import com.zenderex.app.jobs.knockoutquestions.data.KnockoutQuestionnaireMapper
import com.zenderex.app.jobs.knockoutquestions.data.KnockoutQuestionsRepositoryImpl
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.FxKnockoutQuestionsRemoteDataSource
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.QuestionnaireLocalDataSource
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsRepository
import com.zenderex.app.jobs.knockoutquestions.selectanswer.SelectAnswerViewModel
import com.zenderex.app.jobs.knockoutquestions.validation.KnockoutQuestionsValidator
import com.zenderex.app.util.AppUtils
import com.zenderex.app.util.AppUtilsImpl
import com.zenderex.app.di.getBffApiKey
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val knockoutQuestionsModule = module {
    includes(knockoutQuestionsRenderersModule)
    // Parameters are read by position, so callers must pass the company name first and the job
    // id second.
    viewModel { parameters ->
        KnockoutQuestionsViewModel(
            knockoutQuestionsInteractor = get(),
            companyName = parameters[0],
            jobId = parameters[1],
            stringsProvider = get(),
            validationErrorQuestionVisitor = get(),
            languageDiscrepancyResolver = get(),
            fileHelper = get(),
            globalScope = get()
        )
    }
    // Both arguments are taken from the parameters by their expected type, so callers must supply
    // a question and a selection mode when requesting this view model.
    viewModel { parameters ->
        SelectAnswerViewModel(
            question = parameters.get(),
            selectionMode = parameters.get()
        )
    }
    // A single interactor is shared by every view model that asks for it, so any state it holds
    // outlives one screen.
    single {
        KnockoutQuestionsInteractor(
            knockoutQuestionsRepository = get(),
            fileHelper = get()
        )
    }
    // Declared under the interface type, so consumers requesting KnockoutQuestionsRepository get
    // this implementation, with its collaborators resolved on first use.
    single<KnockoutQuestionsRepository> {
        KnockoutQuestionsRepositoryImpl(
            knockoutQuestionsLocalDataSource = get(),
            fxKnockoutQuestionsRemoteDataSource = get(),
            knockoutQuestionnaireMapper = get(),
            errorHandler = get()
        )
    }
    single { KnockoutQuestionnaireMapper() }
    single { KnockoutQuestionnaireErrorHandler() }
    // The API key is read once, when this singleton is first created, and then kept.
    single {
        FxKnockoutQuestionsRemoteDataSource(
            apiKey = getBffApiKey(),
            questionnaireService = get(),
            nextDependencies = get(),
            appLanguageDataSource = get()
        )
    }
    // As a singleton, whatever questionnaire data this source holds is shared for as long as the
    // Koin container lives.
    single { QuestionnaireLocalDataSource() }
    single { KnockoutQuestionsValidator(context = get()) }
    // Bound only to the AppUtils interface, so injection sites must request AppUtils rather than
    // AppUtilsImpl.
    single<AppUtils> { AppUtilsImpl(deviceInfoSource = get()) }
}
