package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/fragment_additional_tab (AdditionalTabFragment): the bottom toolbar container
 * that follows the window insets.
 */
class FragmentAdditionalTabBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val bottomToolbarContainer: FrameLayout = root.findViewById(R.id.bottomToolbarContainer)
}
