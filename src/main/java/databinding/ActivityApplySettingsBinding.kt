package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R

/**
 * Binding of layout/activity_apply_settings (ApplySettingsActivity).
 */
class ActivityApplySettingsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val appBarLayout: AppBarLayout = root.findViewById(R.id.appBarLayout)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
}
