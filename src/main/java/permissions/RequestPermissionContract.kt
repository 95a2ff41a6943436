package permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * What the location permission request came to: [granted] when the app may read the device's
 * location (precise or approximate).
 */
data class PermissionResult(val granted: Boolean)

/**
 * Asks for the device location permission. When [context] already holds it, the result comes at
 * once, without a system dialog.
 */
class RequestPermissionContract(
    private val context: Context,
) : ActivityResultContract<Unit, PermissionResult>() {

    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    private val requestPermissions = ActivityResultContracts.RequestMultiplePermissions()

    override fun createIntent(context: Context, input: Unit): Intent =
        requestPermissions.createIntent(context, permissions)

    override fun getSynchronousResult(
        context: Context,
        input: Unit,
    ): SynchronousResult<PermissionResult>? =
        if (isGranted()) SynchronousResult(PermissionResult(granted = true)) else null

    override fun parseResult(resultCode: Int, intent: Intent?): PermissionResult {
        val results = requestPermissions.parseResult(resultCode, intent)
        return PermissionResult(granted = results.values.any { it } || isGranted())
    }

    private fun isGranted(): Boolean = permissions.any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}
