package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/view_profile_visibility_banner, the profile visibility banner. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class ViewProfileVisibilityBannerBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
