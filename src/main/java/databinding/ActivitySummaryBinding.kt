/*
 * Keeps the summary field and the view model's summary equal in both directions and shows the
 * loading progress. Edits go from the text watcher into summary. Binding passes, started by watch
 * or by setting the view model, go from summary back into the field. Each direction checks for
 * equality first, so a write in one does not bounce back from the other.
 */
package databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.summary.SummaryViewModel

/**
 * Binding of layout/activity_summary (the profile summary screen): the summary field, kept equal
 * to the view model's summary both ways, and the loading progress.
 */
class ActivitySummaryBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val appbar: AppBarLayout = root.findViewById(R.id.appbar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val summaryInput: EditText = root.findViewById(R.id.summaryInput)
    val progress: ProgressBar = root.findViewById(R.id.progress)

    var viewModel: SummaryViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        summaryInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // With no view model bound, the edit is not passed on.
                val summary = viewModel?.summary ?: return
                val text = s?.toString().orEmpty()
                // setText in bindViews also fires this watcher; the text then equals summary, so
                // nothing is set and no further pass follows.
                if (summary.get() != text) summary.set(text)
            }
        })
    }

    override fun bindViews() {
        val viewModel = viewModel
        val text = watch(FIELD_SUMMARY, viewModel?.summary).orEmpty()
        // The field is replaced only when the texts differ, which keeps the cursor in place while
        // the user types. Typing "a" sets summary to "a", and the next pass finds the two equal.
        if (summaryInput.text?.toString() != text) summaryInput.setText(text)
        progress.visibility = watch(FIELD_LOADING, viewModel?.loadingVisibility)?.toViewVisibility() ?: View.GONE
    }

    /**
     * Indexes 0 and 1 for watch; FIELD_COUNT is one past the last.
     */
    private companion object {
        const val FIELD_SUMMARY = 0
        const val FIELD_LOADING = 1
        const val FIELD_COUNT = 2
    }
}
