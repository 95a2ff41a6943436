package optin

/**
 * An opt-in the user can have on the profile service, with whether the user has it: [id] is the
 * id the service takes to switch it, [name] the text shown. The kinds the app acts on have their
 * own class.
 */
sealed class OptInState(
    val id: String,
    val name: String,
    val enabled: Boolean,
) {

    fun isEnabled(): Boolean = enabled

    /**
     * Job alert emails.
     */
    class OptInRecord(id: String, name: String, enabled: Boolean) : OptInState(id, name, enabled)

    /**
     * Push notifications.
     */
    class Push(id: String, name: String, enabled: Boolean) : OptInState(id, name, enabled)

    /**
     * Text messages.
     */
    class Sms(id: String, name: String, enabled: Boolean) : OptInState(id, name, enabled)

    /**
     * The use of the user's personal data.
     */
    class PersonalDataUsage(id: String, name: String, enabled: Boolean) : OptInState(id, name, enabled)

    /**
     * Any other opt-in (newsletters, offers).
     */
    class Other(id: String, name: String, enabled: Boolean) : OptInState(id, name, enabled)
}
