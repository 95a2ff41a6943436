package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.svx.apply.CorruptedFileDialogConfig

/**
 * Binding of layout/dialog_corrupted_resume (the corrupted-resume apply sheet of ApplyDialogFactory):
 * its primary button and its close button.
 */
class DialogCorruptedResumeBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val closeButton: ImageButton = root.findViewById(R.id.closeButton)
    val primaryButton: Button = root.findViewById(R.id.primaryButton)

    /** The dialog's configuration; setting it binds the button labels (as the layout's bindings would). */
    var configuration: CorruptedFileDialogConfig? = null
        set(value) {
            field = value
            if (value == null) return
            primaryButton.setText(value.confirmLabel)
        }
}
