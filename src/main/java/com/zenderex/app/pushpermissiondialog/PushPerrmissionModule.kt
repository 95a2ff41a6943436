/*
 * Registers the push-permission dialog's view model, its flow and the flow's conditions with Koin.
 * The flow is one shared instance that takes the conditions list from one shared
 * CompositePushCondition.
 */
package com.zenderex.app.pushpermissiondialog

import androidx.core.app.NotificationManagerCompat
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionDialogFlow
import com.zenderex.app.pushpermissiondialog.flow.conditions.AuthenticatedUserCondition
import com.zenderex.app.pushpermissiondialog.flow.conditions.CompositePushCondition
import com.zenderex.app.pushpermissiondialog.flow.conditions.DialogWasInteractedCondition
import com.zenderex.app.pushpermissiondialog.flow.conditions.NotificationPermissionChecker
import com.zenderex.app.pushpermissiondialog.flow.conditions.ShowDialogCondition
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module

val pushPermissionModule = module {
    // Koin resolves the first five arguments by type and the sixth by the name qualifier "UI".
    viewModel { PushPermissionDialogViewModel(get(), get(), get(), get(), get(), get(qualifier(name = "UI"))) }
    // Since both are singles, the conditions list is read once, when the flow is first requested.
    single { PushPermissionDialogFlow(get<CompositePushCondition>().conditions ,get()) }

    factoryOf(::AuthenticatedUserCondition)
    // Wraps the Context resolved by get().
    factory { NotificationPermissionChecker(androidx.core.app.NotificationManagerCompat.from(get())) }
    factoryOf(::DialogWasInteractedCondition)
    factoryOf(::ShowDialogCondition)

    singleOf(::CompositePushCondition)
}
