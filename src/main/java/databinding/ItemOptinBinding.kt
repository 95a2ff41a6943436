package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/item_optin, an opt-in row. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class ItemOptinBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
