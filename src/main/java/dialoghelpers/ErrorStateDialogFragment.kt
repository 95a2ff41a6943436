package dialoghelpers

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lorsalin.jobr.R
import com.zenderex.app.jobs.apply.presentation.ErrorState

/**
 * The retry dialog of an [ErrorState]: retry runs its retry, cancel (or leaving the dialog) its
 * cancel. Its actions live only in this process: a dialog recreated without them closes itself.
 */
class ErrorStateDialogFragment : DialogFragment() {

    var errorState: ErrorState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (errorState == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val state = errorState ?: return super.onCreateDialog(savedInstanceState)
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(state.title)
            .setMessage(state.message)
            .setPositiveButton(R.string.retry) { _, _ -> state.onRetry() }
            .setNegativeButton(R.string.cancel) { _, _ -> state.onCancel() }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        errorState?.onCancel?.invoke()
    }
}
