/*
 * Gives an education row's adapter direct handles on the row's five texts and its delete button.
 * All six are found once in the root when the binding is built.
 */
package databinding

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/item_education, an education row of the profile (EducationAdapter): its texts and the
 * delete button.
 */
class ItemEducationBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    /**
     * Each lookup runs once; a missing id fails construction, since these properties cannot hold
     * null.
     */
    val educationName: TextView = root.findViewById(R.id.educationName)
    val educationSubtitle: TextView = root.findViewById(R.id.educationSubtitle)
    val educationLocation: TextView = root.findViewById(R.id.educationLocation)
    val educationDateRange: TextView = root.findViewById(R.id.educationDateRange)
    val educationSummary: TextView = root.findViewById(R.id.educationSummary)
    /**
     * No click listener is set here, so the holder of the binding must attach the delete action.
     */
    val deleteEducationButton: ImageButton = root.findViewById(R.id.deleteEducationButton)
}
