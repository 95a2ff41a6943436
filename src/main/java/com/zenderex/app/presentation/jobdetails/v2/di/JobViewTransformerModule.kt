/*
 * Koin module that declares the job-view transformers as factories, so each get call builds a new
 * instance. The aggregator is wired from five of them, and JobViewTransformer is built from the
 * aggregator's combined output.
 */
package com.zenderex.app.presentation.jobdetails.v2.di

import transformers.JobViewDescriptionTransformer
import transformers.JobViewDetailsTransformer
import transformers.JobViewFooterTransformer
import transformers.JobViewHeaderTransformer
import transformers.JobViewSkillsTransformer
import transformers.JobViewTransformer
import transformers.JobViewTransformerAggregator
import com.zenderex.app.data.network.next.SalaryFormatter
import com.zenderex.app.presentation.jobdetails.v2.screen.transformers.JobViewNumbersAndFactsTransformer
import com.zenderex.app.util.HtmlParser
import org.koin.dsl.module

private val jobViewTransformerModule = module {
    factory { JobViewHeaderTransformer(get<SalaryFormatter>()) }
    factory { JobViewDescriptionTransformer(get<HtmlParser>()) }
    factory { JobViewDetailsTransformer(get<HtmlParser>()) }
    factory { JobViewSkillsTransformer() }
    factory { JobViewNumbersAndFactsTransformer(get<SalaryFormatter>()) }
    factory { JobViewFooterTransformer() }

    factory { JobViewTransformerAggregator(
        get<JobViewDescriptionTransformer>(),
        get<JobViewDetailsTransformer>(),
        get<JobViewSkillsTransformer>(),
        get<JobViewNumbersAndFactsTransformer>(),
        get<JobViewFooterTransformer>()
    ) }

    // Because this is a factory, aggregate() runs again each time a JobViewTransformer is
    // requested, and the transformer receives only its result.
    factory { JobViewTransformer(get<JobViewTransformerAggregator>().aggregate()) }
}

/**
 * Exposes the private module so callers can include it when registering Koin modules.
 */
fun getJobViewTransformerModule() = jobViewTransformerModule
