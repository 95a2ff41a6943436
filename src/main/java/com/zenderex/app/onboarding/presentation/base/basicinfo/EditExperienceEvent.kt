package com.zenderex.app.onboarding.presentation.base.basicinfo

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.lorsalin.jobr.R.string as StringRes

/**
 * The dialog that tells the user location services are switched off and offers to open the
 * system's location settings.
 */
class EditExperienceEvent(private val context: Context) {

    fun show() {
        AlertDialog.Builder(context)
            .setMessage(StringRes.LOCATION_SERVICES_DISABLED)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
