package com.zenderex.app.util

/**
 * What the knockout questions screen asks of the device.
 */
interface AppUtils {
    /** The device's language, e.g. "en". */
    fun getDeviceLanguage(): String
}
