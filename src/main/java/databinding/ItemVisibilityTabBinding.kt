package databinding

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/item_visibility_tab, a row of the profile visibility tab (VisibilityAdapter):
 * the option's radio button, title and description.
 */
class ItemVisibilityTabBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val visibilityRadio: RadioButton = root.findViewById(R.id.visibilityRadio)
    val visibilityTitle: TextView = root.findViewById(R.id.visibilityTitle)
    val visibilityDescription: TextView = root.findViewById(R.id.visibilityDescription)
}
