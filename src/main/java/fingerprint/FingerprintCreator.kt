package fingerprint

import device.DeviceInfoSource
import java.util.UUID

/**
 * The fingerprint id the services take to tell devices apart without knowing the device id
 * itself: a name-based UUID of the device id, the same on every call.
 */
class FingerprintCreator(
    private val deviceInfoSource: DeviceInfoSource,
) {

    fun create(): String = UUID.nameUUIDFromBytes(deviceInfoSource.getDeviceId().toByteArray()).toString()
}
