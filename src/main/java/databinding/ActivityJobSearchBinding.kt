package databinding

import android.view.View
import android.widget.ProgressBar
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingComponent
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.zenderex.app.presentation.search.JobSearchViewModel

/**
 * Binding of layout/activity_job_search (JobSearchActivity): the search field and the popular
 * searches are Compose content that the activity sets; the progress follows the view model.
 */
class ActivityJobSearchBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val rootView: View = root
    val appBar: AppBarLayout = root.findViewById(R.id.appBar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val searchInput: View = root.findViewById(R.id.searchInput)
    val searchFieldView: ComposeView = root.findViewById(R.id.searchFieldView)
    val progress: ProgressBar = root.findViewById(R.id.progress)
    val popularSearchesView: ComposeView = root.findViewById(R.id.popularSearchesView)

    var viewModel: JobSearchViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    override fun bindViews() {
        progress.visibility =
            watch(FIELD_PROGRESS, viewModel?.progressVisibility)?.toViewVisibility() ?: View.GONE
    }

    private companion object {
        const val FIELD_PROGRESS = 0
        const val FIELD_COUNT = 1
    }
}
