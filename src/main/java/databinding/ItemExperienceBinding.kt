package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/item_experience, an experience row of the profile. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class ItemExperienceBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
