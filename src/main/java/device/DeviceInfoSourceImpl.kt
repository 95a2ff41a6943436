/*
 * Reads each device fact from the platform on every call, with nothing cached. getDeviceInfo
 * gathers the other getters and the Build fields into one DeviceInfo. Country and language both
 * come from the private locale helper, which prefers the configuration's first locale.
 */
package device

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.accessibility.AccessibilityManager
import java.util.Locale

/**
 * [DeviceInfoSource] read from the platform: Settings.Secure for the id, the telephony service and
 * the configuration for country and language, the package manager for the app's version.
 */
class DeviceInfoSourceImpl(
    private val context: Context,
) : DeviceInfoSource {

    /**
     * A null ANDROID_ID becomes an empty string.
     */
    @SuppressLint("HardwareIds")
    override fun getDeviceId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    override fun deviceId(): String = getDeviceId()

    override fun isAccessibilityEnabled(): Boolean =
        (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isEnabled

    override fun getCountryCode(): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // The SIM country is tried first, then the network country, then the locale's country;
        // blank values are skipped.
        val country = telephony?.simCountryIso?.takeIf { it.isNotBlank() }
            ?: telephony?.networkCountryIso?.takeIf { it.isNotBlank() }
            ?: locale().country
        // Locale.ROOT keeps the upper-casing the same on every device, so a SIM value "de" becomes
        // "DE".
        return country.uppercase(Locale.ROOT)
    }

    /**
     * The locale is built with only a country, so "DE" reads "Germany" under an English locale.
     */
    override fun getCountyName(countryCode: String): String =
        Locale("", countryCode).getDisplayCountry(locale())

    override fun getLanguage(): String = locale().language

    override fun getDeviceType(): String {
        // A device is a tablet when its smallest width is at least 600dp or its screen size class
        // is large or above.
        val isTablet = context.resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP ||
            (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
        return if (isTablet) "Tablet" else "Phone"
    }

    override fun appVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    override fun getDeviceInfo(): DeviceInfo = DeviceInfo(
        deviceId = getDeviceId(),
        deviceType = getDeviceType(),
        manufacturer = Build.MANUFACTURER.orEmpty(),
        model = Build.MODEL.orEmpty(),
        osVersion = Build.VERSION.RELEASE.orEmpty(),
        language = getLanguage(),
        countryCode = getCountryCode(),
    )

    private fun locale(): Locale {
        val locales = context.resources.configuration.locales
        // When the configuration has no locales, the default locale is used.
        return if (locales.isEmpty) Locale.getDefault() else locales[0]
    }

    private companion object {
        const val TABLET_MIN_WIDTH_DP = 600
    }
}
