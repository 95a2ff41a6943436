package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/item_demographics_page: no first-commit code reads a view of it or sets a variable on it,
 * so the layout is its root alone.
 */
class ItemDemographicsPageBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
