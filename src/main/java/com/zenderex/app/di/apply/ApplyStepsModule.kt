/*
 * Registers the onsite apply step classes with Koin, with each constructor argument filled by
 * get() from whatever modules Koin has loaded. The module stays private and is reached only
 * through getApplyStepsModule, which has to be loaded into Koin before these steps can be
 * injected.
 */
package com.zenderex.app.di.apply

import com.zenderex.app.apply.onsite.step.FirstApplyOnsiteApplyStep
import com.zenderex.app.apply.onsite.step.document.CorruptedDocumentOnsiteApplyStep
import com.zenderex.app.apply.onsite.step.document.HasDocumentPhoneNumberOnsiteApplyStep
import com.zenderex.app.apply.onsite.step.job.GatedContentOnsiteApplyStep
import com.zenderex.app.apply.onsite.step.job.KnockoutQuestionsOnsiteApplyStep
import com.zenderex.app.apply.onsite.step.job.PickApplyMethodStep
import com.zenderex.app.apply.onsite.step.profile.HasBasicInfoOnsiteApplyStep
import com.zenderex.app.apply.onsite.step.profile.IsPhoneNumberMissingStep
import org.koin.dsl.module

private val applyStepsModule = module {
    // factory builds a new instance on every injection, so no step object is shared, and each
    // get() fills one constructor parameter by type.
    factory { FirstApplyOnsiteApplyStep(get(), get(), get()) }
    factory { HasBasicInfoOnsiteApplyStep(get(), get()) }
    factory { IsPhoneNumberMissingStep(get()) }
    factory { GatedContentOnsiteApplyStep(get()) }
    factory { KnockoutQuestionsOnsiteApplyStep(get()) }
    factory { CorruptedDocumentOnsiteApplyStep(get()) }
    factory { HasDocumentPhoneNumberOnsiteApplyStep(get()) }


    //pick apply steps
    factory { PickApplyMethodStep(get(), get()) }
}

/**
 * Returns the same module object on every call.
 */
fun getApplyStepsModule() = applyStepsModule
