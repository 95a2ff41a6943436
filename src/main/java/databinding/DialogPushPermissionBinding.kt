package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/dialog_push_permission: the title, the message and the two buttons. The view
 * model variable joins with PushPermissionDialogViewModel, which is not in the build yet.
 */
class DialogPushPermissionBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val titleView: TextView = root.findViewById(R.id.titleView)
    val messageView: TextView = root.findViewById(R.id.messageView)
    val positiveButton: Button = root.findViewById(R.id.positiveButton)
    val negativeButton: Button = root.findViewById(R.id.negativeButton)
}
