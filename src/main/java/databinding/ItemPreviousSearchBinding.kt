package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/item_previous_search, a previous search row of my searches. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class ItemPreviousSearchBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
