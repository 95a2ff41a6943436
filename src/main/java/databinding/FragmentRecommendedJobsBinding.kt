package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R

/**
 * Binding of layout/fragment_recommended_jobs (RecommendedJobsFragment): the recommended jobs list.
 * The view model variable waits for RecommendedJobsViewModel to join the build.
 */
class FragmentRecommendedJobsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val recommendedJobsRecycler: RecyclerView = root.findViewById(R.id.recommendedJobsRecycler)
}
