/*
 * Turns the user's choices into updates of push notification and SMS preferences. Push changes
 * first update opt-in "1008" through the opt-ins interactor. They then edit the profile's
 * notification opt-ins and save the profile. Disabling then signs the user out, while enabling
 * registers a messaging token. Any exception in those steps is reported and becomes a failure. SMS
 * changes read the current contact info, set textMessagesAccepted and write it back, returning the
 * save result directly.
 */
package com.zenderex.app.domain.communication

import communication.CommunicationPreferencesInteractor
import android.content.Context
import result.Result
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.optins.domain.OptInsInteractor
import com.zenderex.app.profile.domain.ProfileInteractor
import logging.ErrorReporter

class CommunicationPreferencesInteractorImpl internal constructor(
    private val context: Context,
    private val optInsInteractor: OptInsInteractor,
    private val profileInteractor: ProfileInteractor,
    private val appUserInteractor: AppUserInteractor
) : CommunicationPreferencesInteractor {
    override suspend fun updatePushNotificationsOptIn(optInState: Boolean): CommunicationPreferencesInteractor.CommunicationPreferencesFailOrSuccess {
        // False takes the disable path and true the enable path; both catch their own exceptions,
        // so the response is always a Success or a Failure.
        val response = if (!optInState) disablePushNotifications() else enablePushNotifications()

        return when (response) {
            is Result.Failure -> CommunicationPreferencesInteractor.CommunicationPreferencesFailOrSuccess.Failure
            is Result.Success -> CommunicationPreferencesInteractor.CommunicationPreferencesFailOrSuccess.Success
        }
    }
    override suspend fun enableSmsNotifications(): Result<Unit, Any> {
        val currentContactInfo = profileInteractor.getContactInfo()
        // A null contact info throws NullPointerException here, and nothing in this method catches
        // it, so it reaches the caller.
        val contactInfo = currentContactInfo!!.copy(textMessagesAccepted = true)
        // copy keeps every other contact field exactly as it was read.
        return profileInteractor.setContactInfo(contactInfo)
    }
    override suspend fun disableSmsNotifications(): Result<Unit, Any> {
        val currentContactInfo = profileInteractor.getContactInfo()
        val contactInfo = currentContactInfo!!.copy(textMessagesAccepted = false)
        return profileInteractor.setContactInfo(contactInfo)
    }

    private suspend fun disablePushNotifications(): Result<Unit, Unit> {
        return try {
            val profileResponse = profileInteractor.getProfile()
            when (profileResponse) {
                is Result.Success -> {
                    val profile = profileResponse.value
                    val notificationPrefs = profile.notifications
                    // Opt-in id of the push notifications
                    optInsInteractor.updateOptIn(
                        "1008",
                        false
                    )

                    // Subtracting "1008" drops the push opt-in id from the profile's opt-ins; if
                    // the id is absent, the opt-ins stay unchanged.
                    val updatedNotificationPrefs = notificationPrefs.copy(
                        optIns = notificationPrefs.optIns - "1008"
                    )
                    val preparedProfile = profile.copy(notifications = updatedNotificationPrefs)

                    profileInteractor.saveProfile(preparedProfile)
                    // Signing out follows the profile save, after the opt-in has already been
                    // turned off.
                    appUserInteractor.signOutUser()
                    Result.Success(Unit)
                }
                is Result.Failure -> throw NullPointerException("Profile is null.")
            }
        } catch (error: Exception) {
            ErrorReporter.report(error, "Problems with disabling push notifications")
            Result.Failure(Unit)
        }
    }
    private suspend fun enablePushNotifications(): Result<Unit, Unit> {
        return try {
            val profileResponse = profileInteractor.getProfile()
            when (profileResponse) {
                is Result.Success -> {
                    val profile = profileResponse.value
                    val notificationPrefs = profile.notifications
                    // Opt-in id of the push notifications
                    optInsInteractor.updateOptIn(
                        "1008",
                        true
                    )

                    // Removing "1008" before adding it means an id already present once ends up
                    // present once, not twice.
                    val updatedNotificationPrefs = notificationPrefs.copy(
                        optIns = notificationPrefs.optIns - "1008" + "1008"
                    )
                    val preparedProfile = profile.copy(notifications = updatedNotificationPrefs)

                    profileInteractor.saveProfile(preparedProfile)
                    // The messaging token is registered only after the opt-in update and the
                    // profile save have run without throwing.
                    appUserInteractor.registerMessagingTokenForUser()
                    Result.Success(Unit)
                }
                is Result.Failure -> throw NullPointerException("Profile is null.")
            }
        } catch (error: Exception) {
            ErrorReporter.report(error, "Problems with enabling push notifications")
            Result.Failure(Unit)
        }
    }
}
