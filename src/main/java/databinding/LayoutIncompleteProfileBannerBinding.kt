package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/layout_incomplete_profile_banner, the incomplete profile banner. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class LayoutIncompleteProfileBannerBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
