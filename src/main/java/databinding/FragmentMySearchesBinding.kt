/*
 * Binds the my-searches screen to MySearchesViewModel. Setting viewModel wires the clear-all tap
 * and calls invalidateAll. bindViews then copies the message text and three visibilities, each
 * read through watch under its own index. With no view model, or with a null field, the text is
 * empty and the loader, the empty state and the list are all GONE.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R
import com.zenderex.app.presentation.jobstab.mysearches.MySearchesViewModel

/**
 * Binding of layout/fragment_my_searches (MySearchesFragment): the message above the searches or
 * in the empty state, the loader, the empty state and the list with its clear-all button, each
 * following the view model's fields.
 */
class FragmentMySearchesBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val message: TextView = root.findViewById(R.id.mySearchesMessage)
    val progress: ProgressBar = root.findViewById(R.id.mySearchesProgress)
    val emptyView: ImageView = root.findViewById(R.id.mySearchesEmpty)
    val listContainer: View = root.findViewById(R.id.mySearchesList)
    val clearAllButton: Button = root.findViewById(R.id.mySearchesClearAll)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    /**
     * The tap listener captures the value being assigned, not the property, so each assignment
     * replaces it with one for the new view model. Assigning null leaves a listener that does
     * nothing.
     */
    var viewModel: MySearchesViewModel? = null
        set(value) {
            field = value
            clearAllButton.setOnClickListener { value?.onClearAllClicked() }
            invalidateAll()
        }

    override fun bindViews() {
        message.text = watch(FIELD_MESSAGE, viewModel?.message).orEmpty()
        progress.visibility =
            watch(FIELD_LOADING, viewModel?.loadingVisibility)?.toViewVisibility() ?: View.GONE
        emptyView.visibility =
            watch(FIELD_EMPTY, viewModel?.emptyVisibility)?.toViewVisibility() ?: View.GONE
        listContainer.visibility =
            watch(FIELD_LIST, viewModel?.listVisibility)?.toViewVisibility() ?: View.GONE
    }

    /**
     * The indices must be distinct. FIELD_COUNT, handed to ObservingBinding, is one above the
     * highest index (3 + 1 = 4), so a new watched field needs a new index and a larger count.
     */
    private companion object {
        const val FIELD_MESSAGE = 0
        const val FIELD_LOADING = 1
        const val FIELD_EMPTY = 2
        const val FIELD_LIST = 3
        const val FIELD_COUNT = 4
    }
}
