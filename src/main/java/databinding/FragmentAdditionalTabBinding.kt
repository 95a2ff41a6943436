package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import android.widget.Button
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.base.additional.AdditionalTabViewModel

/**
 * Binding of layout/fragment_additional_tab (AdditionalTabFragment): the bottom toolbar container
 * that follows the window insets.
 */
class FragmentAdditionalTabBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val bottomToolbarContainer: FrameLayout = root.findViewById(R.id.bottomToolbarContainer)
    val editSummaryButton: Button = root.findViewById(R.id.editSummaryButton)

    /** The bound view model: the edit button sends its clicks to it. */
    var viewModel: AdditionalTabViewModel? = null
        set(value) {
            field = value
            editSummaryButton.setOnClickListener { value?.onEditSummaryClicked() }
        }
}
