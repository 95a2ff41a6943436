package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.base.visibility.VisibilityTabViewModel

/**
 * Binding of layout/fragment_visibility_tab (VisibilityTabFragment): the visibility options list and
 * the bottom toolbar container that follows the window insets.
 */
class FragmentVisibilityTabBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val visibilityTabRecyclerView: RecyclerView = root.findViewById(R.id.visibilityTabRecyclerView)
    val bottomToolbarContainer: FrameLayout = root.findViewById(R.id.bottomToolbarContainer)

    /** The tab's view model; the rows are bound by the tab's adapter. */
    var viewModel: VisibilityTabViewModel? = null
}
