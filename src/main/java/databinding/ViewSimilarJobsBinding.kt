package databinding

import android.view.View
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R

/**
 * Binding of layout/view_similar_jobs (SimilarJobsView): the horizontal list of similar jobs and
 * the progress shown while they load.
 */
class ViewSimilarJobsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val viewJobList: RecyclerView = root.findViewById(R.id.viewJobList)
    val viewLoading: ProgressBar = root.findViewById(R.id.viewLoading)
}
