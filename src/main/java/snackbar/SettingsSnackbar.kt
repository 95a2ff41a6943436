package snackbar

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.lorsalin.jobr.R

/**
 * A snackbar on [view] telling that notifications are off, with a button that opens the app's
 * notification settings (its details page on systems without that screen).
 */
fun createSettingsSnackbar(activity: Activity, view: View): Snackbar =
    Snackbar.make(view, R.string.myjobs_push_permission_denied, Snackbar.LENGTH_LONG)
        .setAction(R.string.myjobs_push_permission_settings) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            } else {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)),
                )
            }
        }
