package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/fragment_upload_resume_decision (UploadResumeDecisionFragment): shows the user's
 * display name. The view model variable waits for ResumeDecisionViewModel to join the build.
 */
class FragmentUploadResumeDecisionBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val displayNameText: TextView = root.findViewById(R.id.displayNameText)

    var displayName: String? = null
        private set

    fun setDisplayName(displayName: String?) {
        this.displayName = displayName
        displayNameText.text = displayName
    }
}
