package preferences

/**
 * The communication preferences last confirmed by the server: the email opt-in, text messages and
 * the use of personal data.
 */
data class NotificationPreferences(
    val emailOptIn: Boolean = false,
    val textMessagesAccepted: Boolean = false,
    val personalDataUsage: Boolean = false,
)
