/*
 * Registers Koin singletons that turn Retrofit interfaces into HTTP clients for the app's job,
 * alert, notification and release endpoints. Every binding follows the same path: it fetches a
 * Retrofit.Builder by qualifier, points it at the base URL from SettingsRepository, builds it, and
 * creates the interface. Because each binding is a single, the base URL is read once, when that
 * service is first resolved.
 */
package com.zenderex.app.di.jobs

import com.zenderex.app.data.network.next.job.JobsService as JobApi
import com.zenderex.app.data.network.next.jobalert.JobAlertService
import com.zenderex.app.data.network.next.jobapplyservice.AppliedJobsService as JobApplyApi
import com.zenderex.app.data.network.next.notifications.NotificationsWebService as NotificationService
import com.zenderex.app.data.network.next.recommendation.RecommendedJobsService as RecommendationService
import com.zenderex.app.data.network.next.savedjob.SavedJobsService as SavedJobApi
import com.zenderex.app.di.RetrofitInstance
import com.zenderex.app.di.networkModule
import com.zenderex.app.domain.settings.SettingsRepository
import com.zenderex.app.forceupgrade.data.AppReleaseService as AppReleaseRepository2
import com.zenderex.app.jobs.dislike.data.DislikeJobsApi
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.QuestionnaireService
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit

// Settings supply the base URL for every service built below.
private val Scope.settings: SettingsRepository
    get() = get()

val serviceModule = module {
    // The named builder lookups below can only resolve if networkModule declares the builders they
    // ask for, and including it here loads those declarations along with this module.
    includes(networkModule)

    // Requests the builder qualified as RetrofitInstance.Gson, as do the saved-job,
    // recommendation, job and notification services.
    single<JobApplyApi> {
        get<Retrofit.Builder>(named(RetrofitInstance.Gson))
            .baseUrl(settings.baseUrl())
            .build()
            .create(JobApplyApi::class.java)
    }

    single<SavedJobApi> {
        get<Retrofit.Builder>(named(RetrofitInstance.Gson))
            .baseUrl(settings.baseUrl())
            .build()
            .create(SavedJobApi::class.java)
    }

    single<RecommendationService> {
        get<Retrofit.Builder>(named(RetrofitInstance.Gson))
            .baseUrl(settings.baseUrl())
            .build()
            .create(RecommendationService::class.java)
    }

    single<JobApi> {
        get<Retrofit.Builder>(named(RetrofitInstance.Gson))
            .baseUrl(settings.baseUrl())
            .build()
            .create(JobApi::class.java)
    }

    // Requests the builder qualified as RetrofitInstance.Serialization, as do the dislike, app
    // release and job alert services, so moving a service between groups changes which builder
    // creates it.
    single<QuestionnaireService> {
        get<Retrofit.Builder>(named(RetrofitInstance.Serialization))
            .baseUrl(settings.baseUrl())
            .build()
            .create(QuestionnaireService::class.java)
    }

    single<DislikeJobsApi> {
        get<Retrofit.Builder>(named(RetrofitInstance.Serialization))
            .baseUrl(settings.baseUrl())
            .build()
            .create(DislikeJobsApi::class.java)
    }

    single<NotificationService> {
        get<Retrofit.Builder>(named(RetrofitInstance.Gson))
            .baseUrl(settings.baseUrl())
            .build()
            .create(NotificationService::class.java)
    }

    single<AppReleaseRepository2> {
        get<Retrofit.Builder>(named(RetrofitInstance.Serialization))
            .baseUrl(settings.baseUrl())
            .build()
            .create(AppReleaseRepository2::class.java)
    }

    // Each service needs its own single binding like this one; an interface with no binding fails
    // at injection time, not at startup.
    single<JobAlertService> {
        get<Retrofit.Builder>(named(RetrofitInstance.Serialization))
            .baseUrl(settings.baseUrl())
            .build()
            .create(JobAlertService::class.java)
    }
}
