package device

/**
 * What the app knows about the device it runs on.
 */
interface DeviceInfoSource {

    /** The device's id for this app (stable until the app's data is cleared). */
    fun getDeviceId(): String

    /** Same as [getDeviceId]. */
    fun deviceId(): String

    /** The country the device is in (its SIM or network country, else its locale's), e.g. "US". */
    fun getCountryCode(): String

    /** The name of the country [countryCode], in the device's language. */
    fun getCountyName(countryCode: String): String

    /** The device's language, e.g. "en". */
    fun getLanguage(): String

    /** "Tablet" or "Phone". */
    fun getDeviceType(): String

    /** The version name of the installed app. */
    fun appVersion(): String

    fun getDeviceInfo(): DeviceInfo

    /** Whether an accessibility service (e.g. a screen reader) is on. */
    fun isAccessibilityEnabled(): Boolean
}

/**
 * The device, as analytics describe it.
 */
data class DeviceInfo(
    val deviceId: String,
    val deviceType: String,
    val manufacturer: String,
    val model: String,
    val osVersion: String,
    val language: String,
    val countryCode: String,
)
