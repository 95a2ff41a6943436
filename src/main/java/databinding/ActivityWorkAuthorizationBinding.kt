/*
 * On each binding pass, sets the toolbar title, the progress and the list's visibility from the
 * view model. The autocomplete and the list are only looked up here, and setting the view model
 * invalidates all bindings.
 */
package databinding

import android.view.View
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.alsatro.design.molecules.BlueXAutocomplete
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.workauthorization.WorkAuthorizationViewModel

/**
 * Binding of layout/activity_work_authorization (WorkAuthorizationActivity): the title, the
 * progress and the list's visibility follow the view model.
 */
class ActivityWorkAuthorizationBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val appbar: AppBarLayout = root.findViewById(R.id.appbar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val autocomplete: BlueXAutocomplete = root.findViewById(R.id.autocomplete)
    val progress: ProgressBar = root.findViewById(R.id.progress)
    val workAuthorizationRecyclerView: RecyclerView = root.findViewById(R.id.workAuthorizationRecyclerView)

    internal var viewModel: WorkAuthorizationViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    override fun bindViews() {
        val viewModel = viewModel
        // The title is read without watch, so it is written on each pass but no index tracks it;
        // with no view model it is set to null.
        toolbar.title = viewModel?.title
        progress.visibility = watch(FIELD_LOADING, viewModel?.loading)?.toViewVisibility() ?: View.GONE
        workAuthorizationRecyclerView.visibility =
            watch(FIELD_ITEMS, viewModel?.itemsVisibility)?.toViewVisibility() ?: View.GONE
    }

    /**
     * Indexes 0 and 1 for watch; FIELD_COUNT is one past the last.
     */
    private companion object {
        const val FIELD_LOADING = 0
        const val FIELD_ITEMS = 1
        const val FIELD_COUNT = 2
    }
}
