/*
 * Wires the three buttons of the apply options screen to a view model that may be set or replaced
 * at any time. The click listeners are attached once in init and read viewModel only when clicked,
 * so nothing needs rebinding after a change.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.svx.applyoptions.ApplyOptionsViewModel

/**
 * Binding of layout/activity_apply_options (ApplyOptionsActivity): the three options send their
 * clicks to the bound view model.
 */
class ActivityApplyOptionsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val container: View = root.findViewById(R.id.container)
    val uploadResumeButton: Button = root.findViewById(R.id.applyOptionsUploadResumeButton)
    val emailButton: Button = root.findViewById(R.id.applyOptionsEmailButton)
    val completeProfileButton: Button = root.findViewById(R.id.applyOptionsCompleteProfileButton)

    var viewModel: ApplyOptionsViewModel? = null

    /**
     * A click while viewModel is null does nothing.
     */
    init {
        uploadResumeButton.setOnClickListener { viewModel?.onUploadResumeClicked() }
        emailButton.setOnClickListener { viewModel?.onEmailClicked() }
        completeProfileButton.setOnClickListener { viewModel?.onCompleteProfileClicked() }
    }
}
