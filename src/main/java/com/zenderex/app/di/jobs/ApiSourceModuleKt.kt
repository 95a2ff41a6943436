/*
 * Builds a Koin module that provides one shared instance of each API source class. It first pulls
 * in serviceModule and nextServiceModule so their services can be resolved. Every source gets the
 * same API key through getBffApiKey. Each source's remaining constructor arguments are resolved by
 * type from the container.
 */
package com.zenderex.app.di.jobs

import com.zenderex.app.data.network.next.job.JobApiSource
import com.zenderex.app.data.network.next.jobalert.JobAlertsApiSource
import com.zenderex.app.data.network.next.jobapplyservice.AppliedJobsApiSource
import com.zenderex.app.data.network.next.notifications.JobNotificationsApiSource
import com.zenderex.app.data.network.next.recommendation.RecommendedJobsApiSource
import com.zenderex.app.forceupgrade.data.AppReleaseApiSource
import com.zenderex.app.notifications.domain.JobNotificationFactory
import com.zenderex.app.notifications.domain.NotificationsRepository as NotificationPolicy
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.withOptions
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val apiSourceModule = module {
    // Including these modules makes their definitions load with this one, so the get() calls below
    // can find the services they register.
    includes(serviceModule, nextServiceModule)

    // A single definition is built the first time it is requested, then reused for every later
    // lookup.
    single {
        JobApiSource(
            apiKey = getBffApiKey(),
            jobSearchRequestBuilder = get(),
            jobSearchResponseMapper = get(),
            jobsService = get(),
            fingerprintCreator = get(),
            appLanguageDataSource = get(),
            nextDependencies = get(),
        )
    }

    single {
        RecommendedJobsApiSource(
            apiKey = getBffApiKey(),
            recommendedJobsService = get(),
            appLanguageDataSource = get(),
            nextServiceDependencies = get()
        )
    }

    single {
        AppliedJobsApiSource(
            apiKey = getBffApiKey(),
            appliedJobsService = get(),
            appLanguageDataSource = get(),
            nextDependencies = get(),
        )
    }

    single {
        // The explicit type argument makes the container look up JobNotificationFactory for the
        // mapper.
        JobNotificationsApiSource(
            apiKey = getBffApiKey(),
            notificationsWebService = get(),
            appLanguageDataSource = get(),
            jobNotificationMapper = get<JobNotificationFactory>(),
            nextServiceDependencies = get()
        )
    } withOptions { bind<NotificationPolicy>() }

    single {
        AppReleaseApiSource(
            apiKey = getBffApiKey(),
            service = get(),
            dependencies = get()
        )
    }

    single {
        JobAlertsApiSource(
            apiKey = getBffApiKey(),
            service = get(),
            dependencies = get()
        )
    }
}

// The BFF API key is registered as a String under its own named qualifier.
private fun Scope.getBffApiKey(): String = get(named("BFF_API_KEY"))
