package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/layout_empty_state, the empty state of a list. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class LayoutEmptyStateBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
