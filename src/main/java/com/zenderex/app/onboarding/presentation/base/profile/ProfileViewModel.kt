package com.zenderex.app.onboarding.presentation.base.profile

import base.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The view model of a profile screen (ProfileActivity), bound to its layout; the tabs keep their
 * own view models.
 */
open class ProfileViewModel(ioCoroutineDispatcher: CoroutineDispatcher) : BaseViewModel(ioCoroutineDispatcher)
