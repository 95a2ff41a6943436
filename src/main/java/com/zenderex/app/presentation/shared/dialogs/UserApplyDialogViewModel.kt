package com.zenderex.app.presentation.shared.dialogs

import base.BaseViewModel
import com.zenderex.app.onboarding.domain.user.UserInteractor
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The view model of the dialog that asks for the user's details before an apply (layout
 * dialog_apply_user), over the user's profile. Only the shared module names it: no screen reads
 * a member of it yet.
 */
class UserApplyDialogViewModel(
    private val userInteractor: UserInteractor,
    dispatcher: CoroutineDispatcher,
) : BaseViewModel(dispatcher)
