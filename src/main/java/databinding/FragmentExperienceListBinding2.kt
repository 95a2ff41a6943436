package databinding

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.base.experiencelist.ExperienceListViewModel

/**
 * Binding of layout/fragment_experience_list (the app's mapper names it
 * FragmentExperienceListBinding2): the experience list and the bottom toolbar's container, whose
 * add button asks the view model for a new experience.
 */
class FragmentExperienceListBinding2(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val experienceList: RecyclerView = root.findViewById(R.id.experienceList)
    val bottomToolbarContainer: ViewGroup = root.findViewById(R.id.bottomToolbarContainer)

    val addButton: Button = root.findViewById(R.id.experienceAddButton)

    var viewModel: ExperienceListViewModel? = null

    init {
        addButton.setOnClickListener { viewModel?.onAddClicked() }
    }
}
