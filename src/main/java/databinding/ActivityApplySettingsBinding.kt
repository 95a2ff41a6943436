package databinding

import android.view.View
import android.widget.RadioButton
import androidx.databinding.DataBindingComponent
import com.alsatro.design.util.binding.NonNullObservableField
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.applysettings.ApplySettingsViewModel

/**
 * Binding of layout/activity_apply_settings (ApplySettingsActivity): the three apply methods (with
 * the profile, with a document, ask next time), one radio group, follow the view model's selected,
 * enabled and alpha fields, and a change of one is handed to the view model.
 */
class ActivityApplySettingsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val appBarLayout: AppBarLayout = root.findViewById(R.id.appBarLayout)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val applyWithProfile: RadioButton = root.findViewById(R.id.applyWithProfile)
    val applyWithDocument: RadioButton = root.findViewById(R.id.applyWithDocument)
    val askNextTime: RadioButton = root.findViewById(R.id.askNextTime)

    var viewModel: ApplySettingsViewModel? = null
        private set

    init {
        // The buttons are one group: a click checks one and unchecks the others, and each change
        // is handed to the view model's selection of that method.
        applyWithProfile.setOnCheckedChangeListener { _, checked -> select(viewModel?.profileSelected, checked) }
        applyWithDocument.setOnCheckedChangeListener { _, checked -> select(viewModel?.documentSelected, checked) }
        askNextTime.setOnCheckedChangeListener { _, checked -> select(viewModel?.askNextTimeSelected, checked) }
    }

    private fun select(selected: NonNullObservableField<Boolean>?, checked: Boolean) {
        if (selected != null && selected.get() != checked) selected.set(checked)
    }

    fun setViewModel(viewModel: ApplySettingsViewModel?) {
        this.viewModel = viewModel
        invalidateAll()
    }

    override fun bindViews() {
        val viewModel = viewModel
        applyWithProfile.isChecked = watch(FIELD_PROFILE_SELECTED, viewModel?.profileSelected) ?: false
        applyWithProfile.isEnabled = watch(FIELD_PROFILE_ENABLED, viewModel?.profileEnabled) ?: true
        applyWithProfile.alpha = watch(FIELD_PROFILE_ALPHA, viewModel?.profileAlpha) ?: 1f
        applyWithDocument.isChecked = watch(FIELD_DOCUMENT_SELECTED, viewModel?.documentSelected) ?: false
        applyWithDocument.isEnabled = watch(FIELD_DOCUMENT_ENABLED, viewModel?.documentEnabled) ?: true
        applyWithDocument.alpha = watch(FIELD_DOCUMENT_ALPHA, viewModel?.documentAlpha) ?: 1f
        askNextTime.isChecked = watch(FIELD_ASK_SELECTED, viewModel?.askNextTimeSelected) ?: false
        askNextTime.isEnabled = watch(FIELD_ASK_ENABLED, viewModel?.askNextTimeEnabled) ?: true
        askNextTime.alpha = watch(FIELD_ASK_ALPHA, viewModel?.askNextTimeAlpha) ?: 1f
    }

    private companion object {
        const val FIELD_PROFILE_SELECTED = 0
        const val FIELD_PROFILE_ENABLED = 1
        const val FIELD_PROFILE_ALPHA = 2
        const val FIELD_DOCUMENT_SELECTED = 3
        const val FIELD_DOCUMENT_ENABLED = 4
        const val FIELD_DOCUMENT_ALPHA = 5
        const val FIELD_ASK_SELECTED = 6
        const val FIELD_ASK_ENABLED = 7
        const val FIELD_ASK_ALPHA = 8
        const val FIELD_COUNT = 9
    }
}
