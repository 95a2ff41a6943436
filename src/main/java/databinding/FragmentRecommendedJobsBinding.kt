package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R

/**
 * Binding of layout/fragment_recommended_jobs (RecommendedJobsFragment): the recommended jobs list.
 * The layout reads nothing from its view model variable: the page shows its loading in a dialog.
 */
class FragmentRecommendedJobsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val recommendedJobsRecycler: RecyclerView = root.findViewById(R.id.recommendedJobsRecycler)

    var viewModel: ViewModel? = null
}
