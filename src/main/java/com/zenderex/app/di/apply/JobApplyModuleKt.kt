/*
 * Registers the job-apply dependency graph with Koin: the onsite and offsite apply interactors, a
 * combined interactor that takes both, and the applied-jobs chain running from the API source
 * through the repository and interactor to the complete-apply use case. The onsite interactor gets
 * its three step lists from one OnsiteApplySteps object built out of step instances that the
 * included modules provide. All three interactors bind to ApplyInteractor, so named qualifiers
 * keep the two concrete ones apart. Applied-jobs classes are singles and are shared app-wide,
 * while the other definitions are factories that build a new instance on each lookup.
 */
package com.zenderex.app.di.apply

import com.zenderex.app.di.getBffApiKey
import com.zenderex.app.apply.ApplyInteractor
import com.zenderex.app.apply.ApplyProfileInteractor
import com.zenderex.app.apply.JobApplyDependencies
import com.zenderex.app.apply.JobApplyInteractorImpl
import com.zenderex.app.apply.data.AppliedJobsLocalSource
import com.zenderex.app.apply.data.AppliedJobsRepositoryImpl
import com.zenderex.app.apply.data.FxAppliedJobsApiSource
import com.zenderex.app.apply.domain.AppliedJobsInteractor
import com.zenderex.app.apply.domain.AppliedJobsRepository
import com.zenderex.app.apply.offsite.OffsiteJobApplyInteractor
import com.zenderex.app.apply.onsite.OnsiteJobApplyInteractor
import com.zenderex.app.apply.onsite.step.FirstApplyOnsiteApplyStep
import com.zenderex.app.apply.onsite.step.OnsiteApplySteps
import com.zenderex.app.apply.onsite.step.document.CorruptedDocumentOnsiteApplyStep
import com.zenderex.app.apply.onsite.step.document.HasDocumentPhoneNumberOnsiteApplyStep
import com.zenderex.app.apply.onsite.step.job.GatedContentOnsiteApplyStep
import com.zenderex.app.apply.onsite.step.job.KnockoutQuestionsOnsiteApplyStep
import com.zenderex.app.apply.onsite.step.profile.HasBasicInfoOnsiteApplyStep
import com.zenderex.app.apply.onsite.step.profile.IsPhoneNumberMissingStep
import com.zenderex.app.apply.usecase.CompleteApplyUseCase
import com.zenderex.app.apply.usecase.CompleteApplyUseCaseImpl
import com.zenderex.app.svx.applyoptions.ApplyOptionsViewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

@Suppress("LongMethod")
internal val jobApplyModule: Module = module {
    // The step classes and use cases requested with get() below are defined in these included
    // modules, so this module cannot resolve without them.
    includes(
        getApplyStepsModule(),
        jobApplyUseCaseModule,
    )

    factory {
        OnsiteApplySteps(
            gatedContentStep = get<GatedContentOnsiteApplyStep>(),
            knockoutQuestionsOnsiteApplyStep = get<KnockoutQuestionsOnsiteApplyStep>(),
            corruptedDocumentOnsiteApplyStep = get<CorruptedDocumentOnsiteApplyStep>(),
            firstApplyOnsiteApplyStep = get<FirstApplyOnsiteApplyStep>(),
            hasBasicInfoOnsiteApplyStep = get<HasBasicInfoOnsiteApplyStep>(),
            isPhoneNumberMissingStep = get<IsPhoneNumberMissingStep>(),
            hasDocumentPhoneNumberOnsiteApplyStep = get<HasDocumentPhoneNumberOnsiteApplyStep>(),

        )
    }

    factory {
        ApplyProfileInteractor(
            appJobInteractor = get(),
            profileInteractor = get(),
        )
    }

    factory(named("onsiteApplyInteractor")) {
        val steps = get<OnsiteApplySteps>()
        // OnsiteApplySteps is a factory, so each onsite interactor gets step objects that no other
        // interactor shares.
        OnsiteJobApplyInteractor(
            profileApplySteps = steps.profileApplySteps,
            documentApplySteps = steps.documentApplySteps,
            jobApplySteps = steps.jobApplySteps,
            appJobInteractor = get(),
            pickApplyMethodStep = get(),
            sideEffectHandler = get(),
            appModeInteractor = get(),
            profileInteractor = get(),
            savedJobsLocalStorage = get()
        )
    } bind ApplyInteractor::class

    factory(named("offsiteApplyInteractor")) {
        OffsiteJobApplyInteractor(
            appModeInteractor = get(),
            appJobInteractor = get(),
            completeApplyUseCase = get(),
            savedJobsLocalStorage = get()
        )
    } bind ApplyInteractor::class

    factory {
        // Arguments are passed by position with offsite first, so swapping these two lines would
        // hand each interactor to the wrong parameter.
        val offsiteApplyInteractor = get<ApplyInteractor>(named("offsiteApplyInteractor"))
        val onsiteApplyInteractor = get<ApplyInteractor>(named("onsiteApplyInteractor"))
        JobApplyInteractorImpl(
            offsiteApplyInteractor,
            onsiteApplyInteractor
        )
    } bind ApplyInteractor::class

    factory {
        JobApplyDependencies(
            applyInteractor = get(),
            applyStepUseCase = get(),
            rateAppShowInteractor = get(),
            pushPermissionDialogFlow = get(),
            tracker = get()
        )
    }

    // As a single, the API source is created once, so getBffApiKey() runs only on the first
    // lookup.
    single {
        FxAppliedJobsApiSource(
            apiKey = getBffApiKey(),
            appliedJobsService = get(),
            appLanguageDataSource = get(),
            siteIdDataSource = get(),
            nextDependencies = get()
        )
    }

    single {
        AppliedJobsRepositoryImpl(
            fxAppliedJobsApiSource = get(),
            appliedJobsLocalSource = get(),
            appliedJobsMapper = get(),
            knockoutQuestionsRepository = get()
        )
    } bind AppliedJobsRepository::class

    // Because this is a single, the repository and every other consumer share one local source
    // instance.
    single { AppliedJobsLocalSource() }

    single {
        AppliedJobsInteractor(
            appliedJobsRepository = get()
        )
    }

    single {
        CompleteApplyUseCaseImpl(
            appliedJobsInteractor = get()
        )
    } bind CompleteApplyUseCase::class

    // The argument is resolved with the "UI" qualifier, so an unnamed definition of the same type
    // will not be used for it.
    factory { ApplyOptionsViewModel(get(named("UI"))) }
}
