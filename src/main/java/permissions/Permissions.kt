package permissions

import android.Manifest

/**
 * The runtime permissions the app asks for, and what the user answered for each.
 */
object Permissions {

    /**
     * The permissions that let the app read the device's location (precise and approximate).
     */
    fun locationPermissions(): List<String> = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    /**
     * What the user answered for one permission: [granted], and for a denied one whether it is
     * denied for good ([permanentlyDenied]; null for a granted one).
     */
    data class PermissionState(val granted: Boolean, val permanentlyDenied: Boolean?)
}
