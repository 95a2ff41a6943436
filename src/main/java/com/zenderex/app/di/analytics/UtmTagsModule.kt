/*
 * Registers one NotificationViewItem singleton in Koin that can also be resolved as Command or
 * NotificationViewItemFactory.
 */
package com.zenderex.app.di.analytics

import com.zenderex.app.data.analytics.amplitude.Command
import com.zenderex.app.data.analytics.amplitude.NotificationViewItem
import com.zenderex.app.data.analytics.amplitude.NotificationViewItemFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.binds
import org.koin.dsl.module

val utmTagsModule: Module = module {

    // All three types resolve to the same instance, built on first request.
    singleOf(::NotificationViewItem) binds arrayOf(
        Command::class,
        NotificationViewItemFactory::class
    )
}
