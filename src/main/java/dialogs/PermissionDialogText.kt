package dialogs

import androidx.annotation.StringRes

/**
 * The buttons of the dialog that explains why a permission is asked for: go on to the system's
 * request, or leave it.
 */
object PermissionDialogText {
    @StringRes
    val positive: Int = android.R.string.ok

    @StringRes
    val negative: Int = android.R.string.cancel
}
