package communication

import result.Result

/**
 * The user's communication preferences: push notifications and text messages.
 */
interface CommunicationPreferencesInteractor {

    /**
     * Switches push notifications on or off, on the profile service and on this device.
     */
    suspend fun updatePushNotificationsOptIn(optInState: Boolean): CommunicationPreferencesFailOrSuccess

    suspend fun enableSmsNotifications(): Result<Unit, Any>

    suspend fun disableSmsNotifications(): Result<Unit, Any>

    /**
     * Whether a change of the push notifications preference went through.
     */
    sealed interface CommunicationPreferencesFailOrSuccess {
        data object Success : CommunicationPreferencesFailOrSuccess

        data object Failure : CommunicationPreferencesFailOrSuccess
    }
}
