package databinding

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.base.skill.SkillItem
import widget.ToggleButtonGroup

/**
 * Binding of layout/item_skill, a row of the skill tab (SkillsAdapter): the skill's name, its
 * delete button, the level buttons and the chosen level's label.
 */
class ItemSkillBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val skillName: TextView = root.findViewById(R.id.skillName)
    val deleteSkillButton: ImageButton = root.findViewById(R.id.deleteSkillButton)
    val levelToggleGroup: ToggleButtonGroup = root.findViewById(R.id.levelToggleGroup)
    val levelText: TextView = root.findViewById(R.id.levelText)

    /** Binds a skill: its name shows, its delete button removes it. */
    fun setItem(item: SkillItem?) {
        skillName.text = item?.name
        deleteSkillButton.setOnClickListener { item?.onDeleteClicked?.invoke() }
    }
}
