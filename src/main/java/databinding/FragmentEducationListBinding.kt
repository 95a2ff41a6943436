package databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.base.educationlist.EducationListViewModel

/**
 * Binding of layout/fragment_education_list (EducationListFragment): the education list, the
 * included toolbar (its container is hidden on this screen) and the bottom toolbar container that
 * follows the window insets, whose add button asks the view model for a new education.
 */
class FragmentEducationListBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val bottomToolbarContainer: FrameLayout = root.findViewById(R.id.bottomToolbarContainer)

    val addButton: Button = root.findViewById(R.id.educationAddButton)

    var viewModel: EducationListViewModel? = null

    init {
        addButton.setOnClickListener { viewModel?.onAddClicked() }
    }

    val toolbar: ToolbarViews = ToolbarViews(root.findViewById(R.id.toolbar))

    /** The views of the included toolbar. */
    class ToolbarViews(val root: View) {
        val toolbarContainer: View = root.findViewById(R.id.toolbarContainer)
    }
}
