package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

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
}
