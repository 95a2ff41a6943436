/*
 * Gives an experience row's adapter direct handles on the row's five texts and its delete button.
 * All six are found once in the root when the binding is built.
 */
package databinding

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/item_experience, an experience row of the profile (ExperienceAdapter): its texts and the
 * delete button.
 */
class ItemExperienceBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    /**
     * Each lookup runs once; a missing id fails construction, since these properties cannot hold
     * null.
     */
    val experienceName: TextView = root.findViewById(R.id.experienceName)
    val experienceSubtitle: TextView = root.findViewById(R.id.experienceSubtitle)
    val experienceLocation: TextView = root.findViewById(R.id.experienceLocation)
    val experienceDateRange: TextView = root.findViewById(R.id.experienceDateRange)
    val experienceSummary: TextView = root.findViewById(R.id.experienceSummary)
    /**
     * No click listener is set here, so the holder of the binding must attach the delete action.
     */
    val deleteExperienceButton: ImageButton = root.findViewById(R.id.deleteExperienceButton)
}
