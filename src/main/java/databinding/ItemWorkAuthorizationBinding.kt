package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/item_work_authorization, a work authorization row. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class ItemWorkAuthorizationBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
