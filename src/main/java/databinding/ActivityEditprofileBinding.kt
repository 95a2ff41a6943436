/*
 * Holds the profile screen's app bar, toolbar, tab row and pager, each found by id in the root
 * view when the binding is built, plus a view model reference that nothing here observes.
 */
package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.base.profile.ProfileViewModel

/**
 * Binding of layout/activity_editprofile (the profile screens, ProfileActivity).
 */
class ActivityEditprofileBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    /**
     * The lookups run in the constructor and the properties are non-null, so an id missing from
     * the root layout fails as soon as the binding is built.
     */
    val appbar: AppBarLayout = root.findViewById(R.id.appbar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val viewPager: ViewPager = root.findViewById(R.id.viewPager)

    /** The screen's view model; the layout reads nothing from it yet. */
    var viewModel: ProfileViewModel? = null
}
