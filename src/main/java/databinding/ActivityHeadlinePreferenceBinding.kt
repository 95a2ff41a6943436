/*
 * Keeps the headline field and the default-headline switch in step with the view model in both
 * directions, and shows the hint, indicator, Done button and progress from it. Edits flow from the
 * text watcher and the switch listener into the view model's observables, and binding passes flow
 * back from those observables into the views through watch. Each direction compares before it
 * writes, so the write-back does not echo. setViewModel is the way to bind, and it invalidates all
 * bindings.
 */
package databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.headline.HeadlinePreferenceViewModel

/**
 * Binding of layout/activity_headline_preference (the profile headline screen): the headline
 * field (kept equal to the view model's headline both ways) with its hint, the switch that uses
 * the most recent job title (shown when the profile has one), its indicator, the Done button
 * (enabled once there is input) and the loading progress.
 */
class ActivityHeadlinePreferenceBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val appBarLayout: AppBarLayout = root.findViewById(R.id.appBarLayout)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val headlineInput: EditText = root.findViewById(R.id.headlineInput)
    val defaultHeadlineSwitch: CompoundButton = root.findViewById(R.id.defaultHeadlineSwitch)
    val defaultHeadlineIndicator: TextView = root.findViewById(R.id.defaultHeadlineIndicator)
    val doneButton: Button = root.findViewById(R.id.doneButton)
    val progress: ProgressBar = root.findViewById(R.id.progress)

    /**
     * The setter is private, so every assignment goes through setViewModel and is followed by
     * invalidateAll.
     */
    var viewModel: HeadlinePreferenceViewModel? = null
        private set

    fun setViewModel(viewModel: HeadlinePreferenceViewModel?) {
        this.viewModel = viewModel
        invalidateAll()
    }

    init {
        headlineInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // With no view model bound, the typed text is not passed on.
                val headline = viewModel?.headline ?: return
                val text = s?.toString().orEmpty()
                // setText in bindViews also fires this watcher, with text that already equals
                // headline; the comparison then sets nothing, so the observable does not notify
                // again.
                if (headline.get() != text) headline.set(text)
            }
        })
        defaultHeadlineSwitch.setOnCheckedChangeListener { _, isChecked ->
            val isDefault = viewModel?.isDefaultHeadline ?: return@setOnCheckedChangeListener
            // This is the same guard as for the text: assigning isChecked in bindViews fires this
            // listener, and the comparison keeps it from setting an equal value back.
            if (isDefault.get() != isChecked) isDefault.set(isChecked)
        }
        doneButton.setOnClickListener { viewModel?.onDoneClicked() }
    }

    override fun bindViews() {
        val viewModel = viewModel
        val text = watch(FIELD_HEADLINE, viewModel?.headline).orEmpty()
        // Text is replaced only when it differs. If the user types "Dev", the watcher sets
        // headline to "Dev"; the next pass reads "Dev", finds the field equal and leaves it alone,
        // so the cursor stays where it was.
        if (headlineInput.text?.toString() != text) headlineInput.setText(text)
        headlineInput.hint = watch(FIELD_HINT, viewModel?.hint).orEmpty()
        val isDefault = watch(FIELD_DEFAULT, viewModel?.isDefaultHeadline) ?: false
        if (defaultHeadlineSwitch.isChecked != isDefault) defaultHeadlineSwitch.isChecked = isDefault
        // This value is a plain Boolean, not a visibility; only true shows the switch, so null and
        // false both hide it.
        defaultHeadlineSwitch.visibility =
            if (watch(FIELD_EXISTING, viewModel?.hasExistingHeadline) == true) View.VISIBLE else View.GONE
        defaultHeadlineIndicator.visibility =
            watch(FIELD_INDICATOR, viewModel?.indicator)?.toViewVisibility() ?: View.GONE
        // Done stays disabled unless hasInput is exactly true, which includes the time when no
        // view model is bound.
        doneButton.isEnabled = watch(FIELD_INPUT, viewModel?.hasInput) == true
        progress.visibility = watch(FIELD_LOADING, viewModel?.loadingVisibility)?.toViewVisibility() ?: View.GONE
    }

    /**
     * Seven watch indexes, 0 to 6; FIELD_COUNT stays one past the last.
     */
    private companion object {
        const val FIELD_HEADLINE = 0
        const val FIELD_HINT = 1
        const val FIELD_DEFAULT = 2
        const val FIELD_EXISTING = 3
        const val FIELD_INDICATOR = 4
        const val FIELD_INPUT = 5
        const val FIELD_LOADING = 6
        const val FIELD_COUNT = 7
    }
}
