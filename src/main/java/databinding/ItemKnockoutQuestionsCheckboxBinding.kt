/*
 * Exposes the checkbox and error text of a checkbox knockout question, found once in the root. A
 * static inflate builds the row through data binding.
 */
package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.lorsalin.jobr.R

/**
 * Binding of layout/item_knockout_questions_checkbox, a checkbox question of the knockout questions.: the
 * statement to tick and its error.
 */
class ItemKnockoutQuestionsCheckboxBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    /**
     * Neither its checked state nor a change listener is set here; the caller reads and wires it.
     */
    val checkbox: CheckBox = root.findViewById(R.id.checkbox)
    /**
     * A TextView apart from the checkbox; this class never fills, shows or hides it.
     */
    val error: TextView = root.findViewById(R.id.error)

    companion object {
        // @JvmStatic makes this a static method for Java callers; attachToParent decides whether
        // the root joins parent at once.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemKnockoutQuestionsCheckboxBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_knockout_questions_checkbox, parent, attachToParent)
    }
}
