package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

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
}
