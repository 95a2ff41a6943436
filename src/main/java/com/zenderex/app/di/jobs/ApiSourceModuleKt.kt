package com.zenderex.app.di.jobs

import com.zenderex.app.data.network.next.job.JobApiSource
import com.zenderex.app.data.network.next.jobalert.JobAlertsApiSource
import com.zenderex.app.data.network.next.jobapplyservice.AppliedJobsApiSource
import com.zenderex.app.data.network.next.notifications.JobNotificationsApiSource
import com.zenderex.app.data.network.next.recommendation.RecommendedJobsApiSource
import com.zenderex.app.forceupgrade.data.AppReleaseApiSource
import com.zenderex.app.notifications.domain.NotificationPolicy
import helper.JobApiSourceHelper
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.withOptions
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import profile.ProfileApiSource
import profile.ProfileNetworkSource

/**
 * includes loads the definitions of serviceModule and nextServiceModule with this one, so the
 * get() calls below can resolve against them.
 */
val apiSourceModule = module {
    includes(serviceModule, nextServiceModule)

    single {
        // Each get() resolves by the parameter's type when the singleton is first built, so
        // argument order does not matter.
        JobApiSource(
            bffApiKey = getBffApiKey(),
            client = get(),
            parser = get(),
            api = get(),
            jobStorage = get(),
            appLanguageDataSource = get(),
            mapper = get(),
            networkClient = get(),
            jobApiSourceHelper = get(),
        )
    }

    // singleOf fills each constructor parameter of JobApiSourceHelper through get(), matched by
    // type.
    singleOf(::JobApiSourceHelper)

    single {
        RecommendedJobsApiSource(
            bffApiKey = getBffApiKey(),
            client = get(),
            appLanguageDataSource = get(),
            networkClient = get()
        )
    }

    single {
        AppliedJobsApiSource(
            bffApiKey = getBffApiKey(),
            client = get(),
            appLanguageDataSource = get(),
            appliedJobsStore = get(),
            profileNetworkSource = get(),
            networkClient = get(),
            knockoutQuestionsRepository = get(),
        )
    }

    // bind adds NotificationPolicy as a second type for this same singleton, so asking for either
    // type returns one shared instance.
    single {
        JobNotificationsApiSource(
            bffApiKey = getBffApiKey(),
            notificationService = get(),
            appLanguageDataSource = get(),
            jobNotificationFactory = get(),
            networkClient = get()
        )
    } withOptions { bind<NotificationPolicy>() }

    single {
        AppliedJobsApiSource(
            bffApiKey = getBffApiKey(),
            client = get(),
            appliedJobsStore = get(),
            networkClient = get(),
            profileNetworkSource = get(),
            appLanguageDataSource = get(),
            knockoutQuestionsRepository = get(),
        )
    }

    single {
        ProfileApiSource(
            client = get()
        )
    }

    // AppliedJobsApiSource takes this as profileNetworkSource. Declaring it lower down is fine,
    // because a single is only built on its first get, after the whole module has loaded.
    single {
        ProfileNetworkSource(
            client = get()
        )
    }

    single {
        AppReleaseApiSource(
            bffApiKey = getBffApiKey(),
            appReleaseRepository = get(),
            networkClient = get()
        )
    }

    single {
        JobAlertsApiSource(
            bffApiKey = getBffApiKey(),
            service = get(),
            networkClient = get()
        )
    }
}

// The BFF API key is registered as a String under its own named qualifier.
private fun Scope.getBffApiKey(): String = get(named("BFF_API_KEY"))
