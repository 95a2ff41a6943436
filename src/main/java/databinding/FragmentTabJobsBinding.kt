package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.lorsalin.jobr.R

/**
 * Binding of layout/fragment_tab_jobs (JobsTabFragment): the app bar with its toolbar, the tabs and
 * the pager they drive.
 */
class FragmentTabJobsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val appbar: AppBarLayout = root.findViewById(R.id.appbar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)
}
