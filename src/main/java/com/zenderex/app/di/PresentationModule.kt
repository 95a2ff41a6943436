/*
 * Builds the Koin module for the presentation layer. It wires view models, use cases, storage,
 * string and text formatting, and sign-out handling. buildPresentationModule opens a module and
 * hands it to declarePresentationDefinitions, which first includes four feature modules and then
 * registers every definition on that same module. Unqualified get() calls are resolved by the
 * constructor parameter's type. Many view models also take a last dependency qualified as "UI".
 * Each definition is a single (one shared instance), a factory (a new instance per request) or a
 * view model definition, whose instance belongs to its owning view model store.
 */
package com.zenderex.app.di

import featureflags.JobsParamFeatureFlags
import com.zenderex.app.jobs.apply.presentation.ErrorStateFactory
import com.zenderex.app.jobs.apply.presentation.vm.ApplyConfirmationSimilarJobsViewModel
import com.zenderex.app.jobs.apply.presentation.vm.ApplyConfirmationViewModel
import com.zenderex.app.jobs.apply.presentation.vm.SimilarJobsApplyViewModel
import com.zenderex.app.AppSignOutHandler
import com.zenderex.app.di.filters.getSearchFiltersModule
import com.zenderex.app.di.jobs.dislikedJobsModule
import com.zenderex.app.di.jobs.savedJobsModule
import com.zenderex.app.di.presentation.knockoutquestions.knockoutQuestionsModule
import com.zenderex.app.forceupgrade.presentation.ForceUpgradeViewModel
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.onboarding.presentation.screen.profileheader.ProfileHeaderViewModel
import com.zenderex.app.presentation.jobdetails.similarjobs.GetSimilarJobsUseCase
import com.zenderex.app.presentation.jobdetails.similarjobs.GetSimilarJobsUseCaseImpl
import com.zenderex.app.presentation.jobstab.JobsTabViewModel
import com.zenderex.app.presentation.jobstab.mysearches.MySearchesViewModel
import com.zenderex.app.presentation.jobstab.recommended.RecommendedJobsViewModel
import com.zenderex.app.presentation.emailverification.EmailVerificationViewModel
import com.zenderex.app.presentation.emailverification.FilterSpecialCharsUseCase
import com.zenderex.app.presentation.menu.MenuViewModel
import com.zenderex.app.presentation.menu.jobsearchpreferences.SettingsSearchPreferencesViewModel
import com.zenderex.app.presentation.menu.manageaccount.ManageAccountViewModel
import com.zenderex.app.presentation.menu.profilevisibility.ProfileVisibilityViewModel
import com.zenderex.app.presentation.recommendedjobsnotification.RecommendedJobsNotificationViewModel
import com.zenderex.app.presentation.search.GetProfileSearchLocationUseCase
import com.zenderex.app.presentation.search.JobSearchViewModel
import com.zenderex.app.presentation.searchresults.SearchResultsArgs
import com.zenderex.app.presentation.searchresults.SearchResultsViewModel
import com.zenderex.app.util.LazySignOutHandler
import com.zenderex.app.util.SignOutHandler
import com.zenderex.app.presentation.PresentationConfiguration
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.error.DefinitionParameterException
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.ext.getFullName
import resources.DefaultTextFormatter
import strings.StringsProvider as StringProvider
import resources.TextFormatter
import storage.InMemoryStorage
import storage.LocalStorage

/**
 * The configuration passed in is captured by the lambda and registered below as a single, so any
 * definition in this module can get() it.
 */
fun buildPresentationModule(presentationConfiguration: PresentationConfiguration): Module = module {
    declarePresentationDefinitions(presentationConfiguration, this)
}

private fun declarePresentationDefinitions(
    presentationConfiguration: PresentationConfiguration,
    module: Module,
) {
    // The included modules are loaded together with this one, so their definitions can satisfy the
    // get() calls below without being declared here.
    module.includes(
        knockoutQuestionsModule,
        dislikedJobsModule,
        savedJobsModule,
        getSearchFiltersModule()
    )
    // The lambda returns the caller's own object, so every request for PresentationConfiguration
    // yields that exact instance.
    module.single {
        presentationConfiguration
    }
    // get(named("UI")) looks up the definition registered under the "UI" qualifier. This function
    // declares none, so that definition must come from somewhere else in the loaded graph, or
    // resolution fails when the view model is created.
    module.viewModel {
        MySearchesViewModel(
            get(),
            get(),
            get(named("UI"))
        )
    }
    module.viewModel {
        JobsTabViewModel(
            get(),
            get(named("UI"))
        )
    }
    module.viewModel {
        ForceUpgradeViewModel()
    }
    // The seventeen arguments are matched to the constructor by position, and each is resolved by
    // its parameter's type. Adding a constructor parameter means adding one more get() in the
    // matching place.
    module.viewModel {
        RecommendedJobsNotificationViewModel(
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
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(named("UI"))
        )
    }
    // This is a single, so every consumer shares one flags object built from one resolved
    // dependency.
    module.single { JobsParamFeatureFlags(get()) }
    module.viewModel {
        RecommendedJobsViewModel(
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
            get(),
            get(),
            get(named("UI"))
        )
    }
    module.viewModel {
        JobSearchViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(named("UI"))
        )
    }
    // params holds the values the caller supplies at injection time, for example
    // parametersOf(args). getOrNull returns null when no SearchResultsArgs was passed.
    module.viewModel { params ->
        // The search arguments must be passed as a definition parameter by the caller.
        val args: SearchResultsArgs? = params.getOrNull(SearchResultsArgs::class)
        if (args != null) {
            SearchResultsViewModel(
                args,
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
                get(),
                get(),
                get(),
                get(named("UI"))
            )
        } else {
            // Failing here, with the missing type's full name, reports a caller that forgot the
            // arguments when the view model is resolved, rather than building it without them.
            throw DefinitionParameterException("No value found for type '${SearchResultsArgs::class.getFullName()}'")
        }
    }
    module.viewModel {
        ProfileHeaderViewModel(
            get(),
            get(),
            get(),
            get(),
            get(named("UI"))
        )
    }
    module.viewModel {
        SettingsSearchPreferencesViewModel(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    module.viewModel {
        MenuViewModel(
            get()
        )
    }
    module.viewModel {
        ManageAccountViewModel(
            get()
        )
    }
    // LocalStorage is a factory, so each injection gets its own instance. InMemoryStorage below is
    // a single, so everything it holds is shared by all its consumers.
    module.factory {
        LocalStorage(
            get()
        )
    }
    module.single {
        InMemoryStorage()
    }
    module.single {
        StringProvider(
            get()
        )
    }
    // The explicit type argument registers the definition as TextFormatter, so code asking for the
    // interface receives DefaultTextFormatter.
    module.single<TextFormatter> {
        DefaultTextFormatter()
    }
    // bind makes this one shared instance resolvable both as AppSignOutHandler and as
    // SignOutHandler.
    module.single {
        AppSignOutHandler(
            get(),
            get(),
            get(),
            get()
        )
    } bind SignOutHandler::class
    // The get() inside the lambda runs only when LazySignOutHandler invokes the lambda, not when
    // this single is created.
    module.single {
        LazySignOutHandler {
            get()
        }
    }
    module.factory {
        GetProfileSearchLocationUseCase(
            get(),
            get()
        )
    }
    // factoryOf resolves every constructor parameter of GetSimilarJobsUseCaseImpl by type. bind
    // makes each new instance injectable as GetSimilarJobsUseCase.
    module.factoryOf(::GetSimilarJobsUseCaseImpl) bind GetSimilarJobsUseCase::class
    module.singleOf(::JobStatusInteractor)
    module.viewModelOf(::ProfileVisibilityViewModel)
    // The apply confirmation: its counts and its similar jobs, which apply through their own
    // apply view model.
    module.viewModel { ApplyConfirmationViewModel(get(), get(named("UI"))) }
    module.factory { ErrorStateFactory() }
    // This is registered with factory rather than viewModel, so every request builds a new
    // SimilarJobsApplyViewModel that is not kept in a view model store.
    module.factory {
        SimilarJobsApplyViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(named("UI")))
    }
    module.viewModel {
        ApplyConfirmationSimilarJobsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(named("UI")))
    }
    // The email verification (started by an apply for a profile whose email is unverified): the
    // contact info interactor and repository it sends and verifies through are singles.
    module.viewModelOf(::EmailVerificationViewModel)
    // Each injection gets a new FilterSpecialCharsUseCase, with its constructor parameters
    // resolved by type.
    module.factoryOf(::FilterSpecialCharsUseCase)
}
