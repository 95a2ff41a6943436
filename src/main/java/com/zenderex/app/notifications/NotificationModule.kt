/*
 * Koin module that wires the notifications feature. It binds the interactor implementation to its
 * interface, builds the list view model and its item factory, and registers the clock and date
 * helpers they use. Koin resolves get() when an instance is created, so the order of declarations
 * here does not matter.
 */
package com.zenderex.app.notifications

import com.zenderex.app.notifications.app.NotificationViewItemFactory
import com.zenderex.app.notifications.app.NotificationsViewModel
import com.zenderex.app.notifications.domain.NotificationInteractor
import com.zenderex.app.notifications.domain.NotificationInteractorImpl
import clock.TimeProvider
import dates.TimeConverter
import dates.TimeInteractor
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val notificationModule = module {

    singleOf(::NotificationInteractorImpl) bind NotificationInteractor::class

    // factory makes a new NotificationsViewModel for each request. Its dispatcher is looked up
    // under the "UI" qualifier, which this module does not declare.
    factory {
        NotificationsViewModel(
            notificationRepository = get(),
            timeInteractor = get(),
            timeConverter = get(),
            optInsInteractor = get(),
            notificationViewItemFactory = get(),
            baseCoroutineDispatcher = get(named("UI"))
        )
    }

    single {
        NotificationViewItemFactory(
            stringsProvider = get(),
            timeConverter = get(),
            timeProvider = get()
        )
    }

    // The notifications list's clock and date helpers (written with the list; nothing else
    // defines them).
    single { TimeProvider() }
    single { TimeConverter() }
    // TimeInteractor gets the same TimeProvider singleton that the item factory receives.
    single { TimeInteractor(timeProvider = get()) }
}
