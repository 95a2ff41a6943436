package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/fragment_profile_header (ProfileHeaderFragment): the code reads only its root;
 * the view model variable waits for ProfileHeaderViewModel to join the build.
 */
class FragmentProfileHeaderBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
