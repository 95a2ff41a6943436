package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.svx.apply.ApplyDialogConfiguration

/**
 * Binding of layout/dialog_apply_required_phone (the required phone bottom sheet of ApplyDialogFactory).
 */
class DialogApplyRequiredPhoneBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val closeButton: ImageButton = root.findViewById(R.id.closeButton)
    val primaryButton: Button = root.findViewById(R.id.primaryButton)

    /** The dialog's configuration; setting it binds the button labels (as the layout's bindings would). */
    var configuration: ApplyDialogConfiguration? = null
        set(value) {
            field = value
            if (value == null) return
            primaryButton.text = value.primaryLabel
        }
}
