package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/button_centered_icon, which the app's mapper constructs; no first-commit code reads a view or
 * sets a variable of it.
 */
class ButtonCenteredIconBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
