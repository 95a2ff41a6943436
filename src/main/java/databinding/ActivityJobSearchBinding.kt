/*
 * Wires the keyword field, the keyboard's search action and the search button to the view model.
 * On each binding pass it writes the progress, the keyword text and the error visibility back from
 * the view model. Typing sets searchText on every change, and the pass copies searchText into the
 * field only when they differ, so the round trip stops after one step. The two ComposeViews are
 * only looked up here; nothing in this class sets their content.
 */
package databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingComponent
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.zenderex.app.presentation.search.JobSearchViewModel

/**
 * Binding of layout/activity_job_search (JobSearchActivity): the location field and the popular
 * searches are Compose content that the activity sets; the keyword field is bound both ways to the
 * view model's search text, the keyboard's search action and the search button search, and the
 * error text and the progress follow the view model.
 */
class ActivityJobSearchBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val rootView: View = root
    val appBar: AppBarLayout = root.findViewById(R.id.appBar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val keywordField: EditText = root.findViewById(R.id.keywordField)
    val errorText: TextView = root.findViewById(R.id.errorText)
    val searchButton: Button = root.findViewById(R.id.searchButton)
    val searchInput: View = root.findViewById(R.id.searchInput)
    val searchFieldView: ComposeView = root.findViewById(R.id.searchFieldView)
    val progress: ProgressBar = root.findViewById(R.id.progress)
    val popularSearchesView: ComposeView = root.findViewById(R.id.popularSearchesView)

    /**
     * Setting the view model invalidates all bindings, so the next pass rereads all three fields
     * of the new view model.
     */
    var viewModel: JobSearchViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        keywordField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // This sets searchText on every change without comparing, including the change
                // made by setText in bindViews; in that case the value set equals the one just
                // read.
                viewModel?.searchText?.set(s?.toString().orEmpty())
            }
        })
        keywordField.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) viewModel?.onSearchClicked() }
        }
        searchButton.setOnClickListener { viewModel?.onSearchClicked() }
    }

    override fun bindViews() {
        progress.visibility =
            watch(FIELD_PROGRESS, viewModel?.progressVisibility)?.toViewVisibility() ?: View.GONE
        val keyword = watch(FIELD_SEARCH_TEXT, viewModel?.searchText).orEmpty()
        // Comparing first keeps setText from firing the watcher and moving the cursor when the
        // view model's text already matches what was typed.
        if (keywordField.text.toString() != keyword) keywordField.setText(keyword)
        errorText.visibility = watch(FIELD_ERROR, viewModel?.errorVisibility)?.toViewVisibility() ?: View.GONE
    }

    /**
     * Indexes for watch; FIELD_COUNT 3 is one past the last.
     */
    private companion object {
        const val FIELD_PROGRESS = 0
        const val FIELD_SEARCH_TEXT = 1
        const val FIELD_ERROR = 2
        const val FIELD_COUNT = 3
    }
}
