package com.zenderex.app.pushpermissiondialog

import android.os.Parcelable
import androidx.annotation.StringRes
import com.lorsalin.jobr.R
import kotlinx.parcelize.Parcelize

/**
 * What the push permission dialog says: its title and message. It travels to the dialog in the
 * fragment's arguments, so it is parcelable.
 */
@Parcelize
data class PushPermissionDialogConfig(
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int,
) : Parcelable {

    companion object {
        /**
         * The dialog shown anywhere outside an apply.
         */
        fun defaultConfig() = PushPermissionDialogConfig(
            titleRes = R.string.myjobs_push_permission_title,
            messageRes = R.string.myjobs_push_permission_message,
        )

        /**
         * The dialog shown right after the user has applied to a job.
         */
        fun quickApplyConfig() = PushPermissionDialogConfig(
            titleRes = R.string.myjobs_push_permission_applied_title,
            messageRes = R.string.myjobs_push_permission_applied_message,
        )
    }
}
