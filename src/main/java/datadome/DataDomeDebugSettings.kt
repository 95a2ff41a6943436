package datadome

import android.content.Context

/**
 * The debug setting that makes the bot protection always ask for a captcha, kept in the app's
 * default preferences beside the protection's cookies.
 */
class DataDomeDebugSettings(private val context: Context) {

    fun set(forceCaptcha: Boolean) {
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit()
            .putBoolean(FORCE_CAPTCHA_KEY, forceCaptcha)
            .apply()
    }

    private companion object {
        const val FORCE_CAPTCHA_KEY = "PREF_FORCE_CAPTCHA"
    }
}
