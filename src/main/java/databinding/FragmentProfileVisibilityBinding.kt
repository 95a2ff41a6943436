package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/fragment_profile_visibility: no first-commit code reads a view of it or sets a variable on it,
 * so the layout is its root alone.
 */
class FragmentProfileVisibilityBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
