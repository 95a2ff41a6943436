/*
 * Answers the device language by asking DeviceInfoSource, unchanged.
 */
package com.zenderex.app.util

import device.DeviceInfoSource

class AppUtilsImpl(private val deviceInfoSource: DeviceInfoSource) : AppUtils {
    override fun getDeviceLanguage(): String = deviceInfoSource.getLanguage()
}
