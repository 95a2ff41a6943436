package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R

/**
 * Binding of layout/activity_search_results (SearchResultsActivity).
 */
class ActivitySearchResultsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val appBar: AppBarLayout = root.findViewById(R.id.appBar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val resultsAppBar: AppBarLayout = root.findViewById(R.id.resultsAppBar)
    val quickFilters: ComposeView = root.findViewById(R.id.quickFilters)
    val bottomContainer: FrameLayout = root.findViewById(R.id.bottomContainer)
    val resultsRecyclerView: RecyclerView = root.findViewById(R.id.resultsRecyclerView)
    val emptyView: ComposeView = root.findViewById(R.id.emptyView)
}
