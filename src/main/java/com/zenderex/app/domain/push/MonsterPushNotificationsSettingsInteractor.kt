/*
 * Implements PushNotificationsSettings by turning the result of a user interactor call into an
 * opt-in outcome.
 */
package com.zenderex.app.domain.push

import android.content.Context
import com.zenderex.app.onboarding.domain.push.PushNotificationsSettings
import com.zenderex.app.onboarding.domain.push.PushOptInFailure
import com.zenderex.app.onboarding.domain.push.PushOptInSuccess
import com.zenderex.app.onboarding.domain.user.UserInteractor
import result.OperationResult

class MonsterPushNotificationsSettingsInteractor(private val context: Context, private val userInteractor: UserInteractor) : PushNotificationsSettings {
    override suspend fun updatePushNotificationsOptIn(optIn: Boolean) = run {
        // optIn only picks which userInteractor call runs; neither call is given the flag.
        val result = if (optIn.not()) {
            userInteractor.getUserStatus()
        } else{
            userInteractor.getCountries()
        }
        // Any OperationResult.Failure yields PushOptInFailure; every other result, success
        // included, yields PushOptInSuccess.
        when (result) {
            is OperationResult.Failure -> {
                PushOptInFailure
            }
            else -> PushOptInSuccess
        }
    }
}
