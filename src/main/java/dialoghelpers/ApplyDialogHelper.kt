package dialoghelpers

import androidx.fragment.app.FragmentManager
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogFragment
import com.zenderex.app.jobs.apply.presentation.ErrorState

/**
 * Shows the push permission dialog with [config], or the retry dialog of an [ErrorState], once:
 * while one is shown, another is not added.
 */
object ApplyDialogHelper {

    private const val TAG = "push_permission_dialog"
    private const val ERROR_TAG = "error_state_dialog"

    fun show(fragmentManager: FragmentManager, config: PushPermissionDialogConfig) {
        if (fragmentManager.findFragmentByTag(TAG) != null || fragmentManager.isStateSaved) return
        PushPermissionDialogFragment.newInstance(config).show(fragmentManager, TAG)
    }

    fun show(fragmentManager: FragmentManager, errorState: ErrorState) {
        if (fragmentManager.findFragmentByTag(ERROR_TAG) != null || fragmentManager.isStateSaved) return
        ErrorStateDialogFragment().apply { this.errorState = errorState }.show(fragmentManager, ERROR_TAG)
    }
}
