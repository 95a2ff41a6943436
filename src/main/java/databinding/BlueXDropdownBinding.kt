/*
 * Finds the dropdown's input layout and auto-complete field once, when the binding is built from
 * its root, and inflates the dropdown layout through DataBindingUtil, which returns this binding
 * type.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.lorsalin.jobr.R

/**
 * Binding of layout/design_views_blue_x_dropdown (BlueXDropdown).
 */
class BlueXDropdownBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val textInputLayout: TextInputLayout = root.findViewById(R.id.textInputLayout)
    val autoCompleteTextView: MaterialAutoCompleteTextView = root.findViewById(R.id.autoCompleteTextView)

    companion object {
        // With attachToParent false the parent only supplies layout params, and the caller adds
        // the returned root itself.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BlueXDropdownBinding =
            DataBindingUtil.inflate(inflater, R.layout.design_views_blue_x_dropdown, parent, attachToParent)
    }
}
