package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/item_visibility_tab, a row of the profile visibility tab. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class ItemVisibilityTabBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
