package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogViewModel

/**
 * Binding of layout/dialog_push_permission: the configuration's title and message, and the two
 * buttons that answer the view model.
 */
class DialogPushPermissionBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, 0) {

    val titleView: TextView = root.findViewById(R.id.titleView)
    val messageView: TextView = root.findViewById(R.id.messageView)
    val positiveButton: Button = root.findViewById(R.id.positiveButton)
    val negativeButton: Button = root.findViewById(R.id.negativeButton)

    var viewModel: PushPermissionDialogViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        positiveButton.setOnClickListener { viewModel?.onPositiveButtonClicked() }
        negativeButton.setOnClickListener { viewModel?.onNegativeButtonClicked() }
    }

    override fun bindViews() {
        // The dialog is bound after its configuration is loaded (onCreate runs before
        // onCreateDialog).
        val viewModel = viewModel ?: return
        titleView.setText(viewModel.pushPermissionDialogConfiguration.titleRes)
        messageView.setText(viewModel.pushPermissionDialogConfiguration.messageRes)
    }
}
