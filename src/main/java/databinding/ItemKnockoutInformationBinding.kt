/*
 * Wraps the single text view of a knockout information row and builds that row through a static
 * inflate.
 */
package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.lorsalin.jobr.R

/**
 * Binding of layout/item_knockout_information, an information row of the knockout questions.: the information text.
 */
class ItemKnockoutInformationBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    /**
     * Left empty by this class; the caller writes the information into it.
     */
    val text: TextView = root.findViewById(R.id.text)

    companion object {
        // With attachToParent false, the root is not added to parent, but parent still supplies
        // its layout parameters.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemKnockoutInformationBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_knockout_information, parent, attachToParent)
    }
}
