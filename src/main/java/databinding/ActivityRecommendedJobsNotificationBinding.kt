package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.zenderex.app.presentation.recommendedjobsnotification.RecommendedJobsNotificationAdapter
import com.zenderex.app.presentation.recommendedjobsnotification.RecommendedJobsNotificationListViewItem

/**
 * Binding of layout/activity_recommended_jobs_notification (RecommendedJobsNotificationActivity):
 * the view model's items fill the recycler's adapter. The view model is set through the typed
 * `vm` property beside this class (ActivityRecommendedJobsNotificationBindingVm.kt).
 */
class ActivityRecommendedJobsNotificationBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val hero: TextView = root.findViewById(R.id.hero)
    val recycler: RecyclerView = root.findViewById(R.id.recycler)

    var boundViewModel: ViewModel? = null
        private set

    private var items: ObservableList<RecommendedJobsNotificationListViewItem>? = null

    /** Binds [viewModel], whose list [items] the recycler shows from the next binding pass on. */
    fun setViewModel(viewModel: ViewModel?, items: ObservableList<RecommendedJobsNotificationListViewItem>?) {
        boundViewModel = viewModel
        this.items = items
        invalidateAll()
    }

    override fun executeBindings() {
        super.executeBindings()
        (recycler.adapter as? RecommendedJobsNotificationAdapter)?.setItems(items)
    }
}
