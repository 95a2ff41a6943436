package dialoghelpers

import androidx.fragment.app.FragmentManager
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogFragment

/**
 * Shows the push permission dialog with [config], once: while one is shown, another is not added.
 */
object ApplyDialogHelper {

    private const val TAG = "push_permission_dialog"

    fun show(fragmentManager: FragmentManager, config: PushPermissionDialogConfig) {
        if (fragmentManager.findFragmentByTag(TAG) != null || fragmentManager.isStateSaved) return
        PushPermissionDialogFragment.newInstance(config).show(fragmentManager, TAG)
    }
}
