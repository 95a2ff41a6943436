/*
 * Exposes the warning card's icon, text, button and placeholder view, each found once in the root.
 * Nothing here fills or shows them.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.google.android.material.card.MaterialCardView
import com.lorsalin.jobr.R

/**
 * Binding of layout/view_warning (WarningView).
 */
class ViewWarningBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val warningCard: MaterialCardView = root.findViewById(R.id.warningCard)
    val warningIcon: ImageView = root.findViewById(R.id.warningIcon)
    val warningText: TextView = root.findViewById(R.id.warningText)
    /**
     * No click listener is set here; the caller wires the action.
     */
    val warningButton: Button = root.findViewById(R.id.warningButton)
    /**
     * A plain View next to warningButton. This class decides nothing about which of the two is
     * visible.
     */
    val buttonPlaceholder: View = root.findViewById(R.id.buttonPlaceholder)
}
