/*
 * Registers with Koin the objects that turn incoming push data into shown notifications: job
 * notification factories, a router over them, the push interactor, the builder, channel creator,
 * sender, body deserializer, text creator, preference interactor and settings observer. Koin
 * creates each single once, on its first lookup, and then shares it. The preference interactor is
 * a factory, so each lookup gets a fresh instance. Dependencies are resolved by type through
 * get(), except where a named qualifier picks one binding.
 */
package com.zenderex.app.di.notifications

import com.zenderex.app.domain.communication.CommunicationPreferencesInteractorImpl
import com.zenderex.app.notifications.domain.DefaultJobNotificationFactory
import com.zenderex.app.notifications.domain.JobNotificationFactory
import com.zenderex.app.notifications.domain.JobNotificationFactoryRouter
import com.zenderex.app.notifications.domain.RecommendedJobNotificationFactory
import com.zenderex.app.notifications.pushes.service.MonsterNotificationFactory
import com.zenderex.app.notifications.pushes.service.MonsterPushNotificationInteractor
import com.zenderex.app.notifications.pushes.service.NotificationInteractor as PushNotificationInteractor
import com.zenderex.app.onboarding.domain.push.NotificationsSettingsRefresher as NotificationsSettingsObserver
import communication.CommunicationPreferencesInteractor as PushNotificationsSettings
import com.zenderex.app.onboarding.domain.push.SystemNotificationsSettingsObserver
import notifications.NotificationsChannelCreator
import notification.NotificationSender
import pushnotification.PushNotificationBodyDeserializer
import recommendation.RecommendationTextCreator
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

val notificationsModule = module {

    // Three bindings share the JobNotificationFactory type, so these names keep the two concrete
    // factories apart from the unqualified router. A plain get<JobNotificationFactory>() therefore
    // returns the router.
    val savedJobQualifier = named("saved-jobs-notification-factory")
    val recommendedJobQualifier = named("recommended-jobs-notification-factory")

    single<JobNotificationFactory>(savedJobQualifier) {
        DefaultJobNotificationFactory()
    }

    single<JobNotificationFactory>(recommendedJobQualifier) {
        RecommendedJobNotificationFactory(
            jobDtoMapper = get()
        )
    }

    // Routes notification types to the qualified factories above
    single<JobNotificationFactory> {
        // Keys are notification type strings. For example, a "SAVED_JOBS" entry maps to the
        // DefaultJobNotificationFactory single. Both qualified singles are built when the router
        // is first built, and they are the same instances any qualified lookup returns.
        JobNotificationFactoryRouter(
            inputMap = mapOf(
                "JOB_RECOMMENDATIONS" to get<JobNotificationFactory>(qualifier = recommendedJobQualifier),
                "SAVED_JOBS" to get<JobNotificationFactory>(qualifier = savedJobQualifier)
            )
        )
    }


    single<PushNotificationInteractor> {
        MonsterPushNotificationInteractor(
            pushNotificationBodyDeserializer = get(),
            jobsInteractor = get()
        )
    }

    single<MonsterNotificationFactory> {
        MonsterNotificationFactory(
            context = get(),
            notificationInteractor = get(),
            timeProvider = get(),
            profileInteractor = get(),
            recommendationTextCreator = get()
        )
    }

    single<NotificationsChannelCreator> {
        NotificationsChannelCreator(
            context = get()
        )
    }

    // Shows the notifications the push factory makes (the messaging service and the debug
    // receiver inject it).
    single<NotificationSender> {
        NotificationSender(
            context = get(),
            channelsCreator = get()
        )
    }

    single<PushNotificationBodyDeserializer> {
        PushNotificationBodyDeserializer(
            context = get()
        )
    }

    single<RecommendationTextCreator> {
        RecommendationTextCreator(
            context = get()
        )
    }

    // Because this is a factory and not a single, no state is shared between injection points.
    // Each get() builds a new CommunicationPreferencesInteractorImpl.
    factory<PushNotificationsSettings> {
        CommunicationPreferencesInteractorImpl(
            context = get(),
            optInsInteractor = get(),
            profileInteractor = get(),
            appUserInteractor = get()
        )
    }

    // The dispatchers are looked up by the names "IO" and "UI", so creating this observer fails
    // unless definitions with exactly those qualifiers are loaded. The binds call registers the
    // one instance under both its own class and the NotificationsSettingsRefresher alias, so
    // either lookup returns the same object.
    single {
        SystemNotificationsSettingsObserver(
            context = get(),
            ioDispatcher = get(qualifier = named("IO")),
            uiDispatcher = get(qualifier = named("UI")),
            pushNotificationSettingsInteractor = get(),
            optInsInteractor = get()
        )
    } binds arrayOf(
        SystemNotificationsSettingsObserver::class,
        NotificationsSettingsObserver::class
    )
}
