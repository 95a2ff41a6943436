/*
 * Binds the work experience form to its view model through ObservingBinding. setViewModel stores
 * the view model and calls invalidateAll, and bindViews reads sixteen observables, obtained from
 * the view model's getters, via watch, each under its own slot. It writes their values, their
 * errors and the end dates' visibility into the views. Only the description is written back here,
 * by a TextWatcher added in init, and both directions compare before writing so neither sets the
 * other off again. The property's setter is private, so setViewModel is the way to assign it.
 */
package databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import com.alsatro.design.molecules.BlueXAutocomplete
import com.alsatro.design.molecules.BlueXDropdown
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.experiencedetails.ExperienceDetailsViewModel

/**
 * Binding of layout/activity_experience_details (ExperienceDetailsActivity): the fields show the
 * view model's values and errors (the description is kept equal to the view model's both ways;
 * typed text of the autocompletes and picks of the dropdowns reach it through the screen's
 * callbacks), the end date follows the form visibility.
 */
class ActivityExperienceDetailsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val appBarLayout: AppBarLayout = root.findViewById(R.id.appBarLayout)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val contentContainer: NestedScrollView = root.findViewById(R.id.contentContainer)
    val jobTitleAutocomplete: BlueXAutocomplete = root.findViewById(R.id.jobTitleAutocomplete)
    val companyNameAutocomplete: BlueXAutocomplete = root.findViewById(R.id.companyNameAutocomplete)
    val locationAutocomplete: BlueXAutocomplete = root.findViewById(R.id.locationAutocomplete)
    val startMonthDropdown: BlueXDropdown = root.findViewById(R.id.startMonthDropdown)
    val startYearDropdown: BlueXDropdown = root.findViewById(R.id.startYearDropdown)
    val endMonthDropdown: BlueXDropdown = root.findViewById(R.id.endMonthDropdown)
    val endYearDropdown: BlueXDropdown = root.findViewById(R.id.endYearDropdown)
    val descriptionEditText: TextInputEditText = root.findViewById(R.id.descriptionEditText)

    var viewModel: ExperienceDetailsViewModel? = null
        private set

    /**
     * Assigning through this method is what triggers the rebind; the property itself cannot be set
     * from outside.
     */
    fun setViewModel(viewModel: ExperienceDetailsViewModel?) {
        this.viewModel = viewModel
        invalidateAll()
    }

    init {
        descriptionEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Returns early while no view model is set, so typed text then lives only in the
                // field.
                val description = viewModel?.getDescription() ?: return
                val text = s?.toString().orEmpty()
                // The comparison keeps the rebind in bindViews from writing the same description
                // back into the view model.
                if (description.get() != text) description.set(text)
            }
        })
    }

    override fun bindViews() {
        val viewModel = viewModel
        // Unlike the job title and the company, the location has no error slot here.
        jobTitleAutocomplete.setValue(watch(FIELD_JOB_TITLE, viewModel?.getJobTitle()))
        jobTitleAutocomplete.error = watch(FIELD_JOB_TITLE_ERROR, viewModel?.getJobTitleError())
        companyNameAutocomplete.setValue(watch(FIELD_COMPANY, viewModel?.getCompanyName()))
        companyNameAutocomplete.error = watch(FIELD_COMPANY_ERROR, viewModel?.getCompanyNameError())
        locationAutocomplete.setValue(watch(FIELD_LOCATION, viewModel?.getLocationName()))
        startMonthDropdown.setValue(watch(FIELD_START_MONTH, viewModel?.getStartMonth()))
        startMonthDropdown.error = watch(FIELD_START_MONTH_ERROR, viewModel?.getStartMonthError())
        startYearDropdown.setValue(watch(FIELD_START_YEAR, viewModel?.getStartYear()))
        startYearDropdown.error = watch(FIELD_START_YEAR_ERROR, viewModel?.getStartYearError())
        endMonthDropdown.setValue(watch(FIELD_END_MONTH, viewModel?.getEndMonth()))
        endMonthDropdown.error = watch(FIELD_END_MONTH_ERROR, viewModel?.getEndMonthError())
        endYearDropdown.setValue(watch(FIELD_END_YEAR, viewModel?.getEndYear()))
        endYearDropdown.error = watch(FIELD_END_YEAR_ERROR, viewModel?.getEndYearError())
        // The end dates follow the form visibility rather than a field of their own; until watch
        // yields a value they stay VISIBLE.
        val endDateVisibility = watch(FIELD_FORM_VISIBILITY, viewModel?.getFormVisibility())?.toViewVisibility()
            ?: View.VISIBLE
        endMonthDropdown.visibility = endDateVisibility
        endYearDropdown.visibility = endDateVisibility
        val description = watch(FIELD_DESCRIPTION, viewModel?.getDescription()).orEmpty()
        // setText runs only on a difference, since it would fire the TextWatcher again and replace
        // what the user is typing.
        if (descriptionEditText.text?.toString() != description) descriptionEditText.setText(description)
        // A null error clears the error shown on the field.
        descriptionEditText.error = watch(FIELD_DESCRIPTION_ERROR, viewModel?.getDescriptionError())
    }

    /**
     * Null and empty text compare as equal, so setDefaultValue is skipped when the dropdown
     * already shows the text. For example, a null value and text of "" both become "", so no call
     * is made.
     */
    private fun BlueXDropdown.setValue(text: String?) {
        if (value?.toString().orEmpty() != text.orEmpty()) setDefaultValue(text)
    }

    /**
     * Same rule for autocompletes, so text the user typed that comes back unchanged from the view
     * model is not set again.
     */
    private fun BlueXAutocomplete.setValue(text: String?) {
        if (value?.toString().orEmpty() != text.orEmpty()) setDefaultValue(text)
    }

    /**
     * Slots 0 to 15 for watch. FIELD_COUNT (16) goes to ObservingBinding and has to grow with
     * every new slot.
     */
    private companion object {
        const val FIELD_JOB_TITLE = 0
        const val FIELD_JOB_TITLE_ERROR = 1
        const val FIELD_COMPANY = 2
        const val FIELD_COMPANY_ERROR = 3
        const val FIELD_LOCATION = 4
        const val FIELD_START_MONTH = 5
        const val FIELD_START_MONTH_ERROR = 6
        const val FIELD_START_YEAR = 7
        const val FIELD_START_YEAR_ERROR = 8
        const val FIELD_END_MONTH = 9
        const val FIELD_END_MONTH_ERROR = 10
        const val FIELD_END_YEAR = 11
        const val FIELD_END_YEAR_ERROR = 12
        const val FIELD_FORM_VISIBILITY = 13
        const val FIELD_DESCRIPTION = 14
        const val FIELD_DESCRIPTION_ERROR = 15
        const val FIELD_COUNT = 16
    }
}
