package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/item_skill, a skill row of the profile's skills tab: the label of the chosen
 * level.
 */
class ItemSkillBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val levelText: TextView = root.findViewById(R.id.levelText)
}
