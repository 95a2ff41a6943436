package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.svx.apply.ApplyMethodDialog

/**
 * Binding of layout/dialog_apply_method (the generic apply bottom sheet of ApplyDialogFactory).
 */
class DialogApplyMethodBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val closeButton: ImageButton = root.findViewById(R.id.closeButton)
    val primaryButton: Button = root.findViewById(R.id.primaryButton)
    val secondaryButton: Button = root.findViewById(R.id.secondaryButton)
    val cancelButton: Button = root.findViewById(R.id.cancelButton)

    /** The dialog's configuration; setting it binds the button labels (as the layout's bindings would). */
    var configuration: ApplyMethodDialog? = null
        set(value) {
            field = value
            if (value == null) return
            primaryButton.setText(value.negativeLabel)
        }
}
