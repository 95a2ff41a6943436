/*
 * Binds the results screen without watch. setViewModel keeps the view model and three observable
 * fields, and registers one shared callback on each field that invalidates all bindings when the
 * field changes. executeBindings then copies the title to the toolbar and the two visibilities to
 * the recycler and the empty view. Rebinding first removes the callback from the old fields, so
 * the earlier view model's changes no longer redraw this screen.
 */
package databinding

import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.alsatro.design.util.binding.Visibility
import androidx.lifecycle.ViewModel
import com.lorsalin.jobr.R

/**
 * Binding of layout/activity_search_results (SearchResultsActivity). The view model (set through
 * the typed `viewModel` property beside this class, ActivitySearchResultsBindingVm.kt) gives the
 * toolbar's title and shows either the results or the empty view.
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

    /**
     * Held as a plain ViewModel; the typed viewModel extension casts it back.
     */
    var boundViewModel: ViewModel? = null
        private set

    private var title: ObservableField<CharSequence>? = null
    private var resultsVisibility: ObservableField<Visibility>? = null
    private var emptyStateVisibility: ObservableField<Visibility>? = null

    /**
     * One callback instance is shared by all three fields, so the same object can be removed from
     * each on rebinding; a change on any field invalidates everything.
     */
    private val fieldChanged = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            invalidateAll()
        }
    }

    /** Binds [viewModel]'s fields; each change of one of them is shown at the next binding pass. */
    fun setViewModel(
        viewModel: ViewModel?,
        title: ObservableField<CharSequence>?,
        resultsVisibility: ObservableField<Visibility>?,
        emptyStateVisibility: ObservableField<Visibility>?,
    ) {
        // Detach from the previous fields before replacing them; otherwise a field of the old view
        // model would still invalidate this binding when it changed.
        listOfNotNull(this.title, this.resultsVisibility, this.emptyStateVisibility)
            .forEach { it.removeOnPropertyChangedCallback(fieldChanged) }
        boundViewModel = viewModel
        this.title = title
        this.resultsVisibility = resultsVisibility
        this.emptyStateVisibility = emptyStateVisibility
        // listOfNotNull skips null fields. When the view model is null, all three are null, so
        // nothing is registered.
        listOfNotNull(title, resultsVisibility, emptyStateVisibility)
            .forEach { it.addOnPropertyChangedCallback(fieldChanged) }
        invalidateAll()
    }

    override fun executeBindings() {
        super.executeBindings()
        // A null field or a null value leaves the view as it was; after setViewModel(null), the
        // toolbar keeps its last title and both views keep their last visibility.
        title?.get()?.let { toolbar.title = it }
        resultsVisibility?.get()?.let { resultsRecyclerView.visibility = it.toViewVisibility() }
        emptyStateVisibility?.get()?.let { emptyView.visibility = it.toViewVisibility() }
    }
}
