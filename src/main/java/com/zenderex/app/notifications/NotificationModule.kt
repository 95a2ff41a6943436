package com.zenderex.app.notifications

import com.zenderex.app.notifications.app.NotificationViewItemFactory
import com.zenderex.app.notifications.app.NotificationsViewModel
import com.zenderex.app.notifications.domain.NotificationInteractor
import com.zenderex.app.notifications.domain.NotificationInteractorImpl
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val notificationModule = module {

    // Anyone resolving NotificationInteractor gets this one shared instance.
    singleOf(::NotificationInteractorImpl) bind NotificationInteractor::class

    // Each request builds a new view model, while the item factory below is shared.
    factory {
        NotificationsViewModel(
            notificationsRepository = get(),
            configRepository = get(),
            networkStatusProvider = get(),
            optInsInteractor = get(),
            notificationViewItemFactory = get(),
            uiContext = get(named("UI"))
        )
    }

    single {
        NotificationViewItemFactory(
            stringsProvider = get(),
            networkStatusProvider = get(),
            eventTracker = get()
        )
    }
}
