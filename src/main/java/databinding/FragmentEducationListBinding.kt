package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.base.educationlist.EducationListViewModel

/**
 * Binding of layout/fragment_education_list (EducationListFragment): the education list, the
 * included toolbar (its container is hidden on this screen) and the bottom toolbar container that
 * follows the window insets.
 */
class FragmentEducationListBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val bottomToolbarContainer: FrameLayout = root.findViewById(R.id.bottomToolbarContainer)

    var viewModel: EducationListViewModel? = null

    val toolbar: ToolbarViews = ToolbarViews(root.findViewById(R.id.toolbar))

    /** The views of the included toolbar. */
    class ToolbarViews(val root: View) {
        val toolbarContainer: View = root.findViewById(R.id.toolbarContainer)
    }
}
