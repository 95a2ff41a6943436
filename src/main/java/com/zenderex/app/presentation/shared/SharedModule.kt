/*
 * Declares a Koin module whose factory builds a new UserApplyDialogViewModel on each request, from
 * the UserInteractor and the dispatcher named "UI"; getSharedModule hands the module out.
 */
package com.zenderex.app.presentation.shared

import com.zenderex.app.onboarding.domain.user.UserInteractor
import com.zenderex.app.presentation.shared.dialogs.UserApplyDialogViewModel
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.qualifier.named
import org.koin.dsl.module

private val sharedModule = module {
    factory<UserApplyDialogViewModel> {
        UserApplyDialogViewModel(get<UserInteractor>(), get<CoroutineDispatcher>(named("UI")))
    }
}


fun getSharedModule() = sharedModule
