package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R

/**
 * Binding of layout/activity_recommended_jobs_notification (RecommendedJobsNotificationActivity).
 */
class ActivityRecommendedJobsNotificationBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val hero: TextView = root.findViewById(R.id.hero)
    val recycler: RecyclerView = root.findViewById(R.id.recycler)
}
