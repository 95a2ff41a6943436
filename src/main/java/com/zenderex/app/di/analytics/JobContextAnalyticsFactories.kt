/*
 * Registers with Koin one JobContextAnalyticsFactory singleton per job list, each keyed by a
 * qualifier built from the same JobViewListName it is constructed with, so a consumer gets a
 * list's factory by injecting with named(listName).
 */
package com.zenderex.app.di.analytics

import com.zenderex.app.domain.analytics.JobContextAnalyticsFactory
import com.zenderex.app.domain.analytics.JobViewListName
import org.koin.core.qualifier.named
import org.koin.dsl.module

val jobContextAnalyticsFactoryModule =
    module {
        // Qualifier and constructor argument must stay equal; otherwise injecting by one list name
        // yields analytics tagged with another.
        single(qualifier = named(JobViewListName.RECOMMENDATIONS)) { JobContextAnalyticsFactory(JobViewListName.RECOMMENDATIONS) }
        single(qualifier = named(JobViewListName.SAVED_JOBS)) { JobContextAnalyticsFactory(JobViewListName.SAVED_JOBS) }
        single(qualifier = named(JobViewListName.SIMILAR_JOBS_ON_JOB_DETAILS)) { JobContextAnalyticsFactory(JobViewListName.SIMILAR_JOBS_ON_JOB_DETAILS) }
        single(qualifier = named(JobViewListName.SIMILAR_JOBS_ON_APPLY_CONFIRMATION)) { JobContextAnalyticsFactory(JobViewListName.SIMILAR_JOBS_ON_APPLY_CONFIRMATION) }
    }
