package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.svx.apply.ApplyDialogConfiguration

/**
 * Binding of layout/dialog_apply_text (the text apply bottom sheet of ApplyDialogFactory).
 */
class DialogApplyTextBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val closeButton: ImageButton = root.findViewById(R.id.closeButton)
    val primaryButton: Button = root.findViewById(R.id.primaryButton)
    val secondaryButton: Button = root.findViewById(R.id.secondaryButton)

    /** The dialog's configuration; setting it binds the button labels (as the layout's bindings would). */
    var configuration: ApplyDialogConfiguration? = null
        set(value) {
            field = value
            if (value == null) return
            primaryButton.text = value.primaryLabel
            primaryButton.visibility = if (value.showPrimary) View.VISIBLE else View.GONE
            secondaryButton.setText(value.secondaryLabel)
        }
}
