package databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.alsatro.design.molecules.BlueXAutocomplete
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.base.skill.SkillTabViewModel

/**
 * Binding of layout/fragment_skill_tab (SkillTabFragment): the skill autocomplete, the skills list and
 * the bottom toolbar container that follows the window insets, whose add button adds the typed skill.
 */
class FragmentSkillTabBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val autocomplete: BlueXAutocomplete = root.findViewById(R.id.autocomplete)
    val skillsRecyclerView: RecyclerView = root.findViewById(R.id.skillsRecyclerView)
    val bottomToolbarContainer: FrameLayout = root.findViewById(R.id.bottomToolbarContainer)

    /** The tab's view model; the rows are bound by the tab's adapter. */
    var viewModel: SkillTabViewModel? = null

    val addButton: Button = root.findViewById(R.id.skillAddButton)

    init {
        addButton.setOnClickListener { viewModel?.onAddSkill() }
    }
}
