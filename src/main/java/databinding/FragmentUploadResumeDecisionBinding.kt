/*
 * Binds the resume decision step without observing anything. The two button taps go to
 * ResumeDecisionViewModel, and the display name is pushed to its text view only when
 * setDisplayName is called.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.accountcreator.resumedecision.ResumeDecisionViewModel

/**
 * Binding of layout/fragment_upload_resume_decision (UploadResumeDecisionFragment): shows the user's
 * display name; its two buttons tell the view model whether the user uploads a resume or skips it.
 */
class FragmentUploadResumeDecisionBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val displayNameText: TextView = root.findViewById(R.id.displayNameText)
    val uploadResumeButton: Button = root.findViewById(R.id.uploadResumeButton)
    val skipResumeButton: Button = root.findViewById(R.id.skipResumeButton)

    var viewModel: ResumeDecisionViewModel? = null
        private set

    init {
        uploadResumeButton.setOnClickListener { viewModel?.onUploadResumeClicked() }
        skipResumeButton.setOnClickListener { viewModel?.onSkipResumeClicked() }
    }

    /**
     * Only stores the view model and does not rebind. The click listeners read it at tap time, so
     * with null both taps do nothing.
     */
    fun setViewModel(viewModel: ResumeDecisionViewModel?) {
        this.viewModel = viewModel
    }

    var displayName: String? = null
        private set

    /**
     * Writes the text at once. A null shows an empty text.
     */
    fun setDisplayName(displayName: String?) {
        this.displayName = displayName
        displayNameText.text = displayName
    }
}
