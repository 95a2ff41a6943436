/*
 * Sends every edit of the search field to the view model's onSearch. On each binding pass it shows
 * or hides the loading view, the results list and the empty note from three view-model
 * visibilities read through watch. Nothing here fills the list; only its visibility is bound.
 * Setting the view model invalidates all bindings, so the next pass reads the new one.
 */
package databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.zenderex.app.messagecenter.presentation.search.ConversationsSearchViewModel

/**
 * Binding of layout/activity_search_conversations: the search field (each change searches
 * again), the matching conversations, the empty note and the progress.
 */
class ActivitySearchConversationsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val appBar: AppBarLayout = root.findViewById(R.id.appBar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val searchField: EditText = root.findViewById(R.id.searchField)
    val resultsList: RecyclerView = root.findViewById(R.id.resultsList)
    val emptyView: TextView = root.findViewById(R.id.emptyView)
    val loadingView: ProgressBar = root.findViewById(R.id.loadingView)

    var viewModel: ConversationsSearchViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // This runs on each keystroke with the whole current text, so typing "ab" searches
                // "a" and then "ab". An emptied field sends an empty string, and a null Editable
                // is treated the same way. With no view model the text is dropped.
                viewModel?.onSearch(s?.toString().orEmpty())
            }
        })
    }

    override fun bindViews() {
        val viewModel = viewModel
        loadingView.visibility = watch(FIELD_LOADING, viewModel?.loadingVisibility)?.toViewVisibility() ?: View.GONE
        resultsList.visibility = watch(FIELD_RESULTS, viewModel?.resultsVisibility)?.toViewVisibility() ?: View.GONE
        // A missing view model hides all three views, which leaves the screen blank until one is
        // bound.
        emptyView.visibility = watch(FIELD_EMPTY, viewModel?.emptyVisibility)?.toViewVisibility() ?: View.GONE
    }

    /**
     * Indexes 0 to 2 for watch; FIELD_COUNT is one past the last.
     */
    private companion object {
        const val FIELD_LOADING = 0
        const val FIELD_RESULTS = 1
        const val FIELD_EMPTY = 2
        const val FIELD_COUNT = 3
    }
}
