/*
 * Binds the education details form to its view model through ObservingBinding. Setting viewModel
 * calls invalidateAll, and bindViews reads eighteen observables via watch, each under its own
 * slot. It writes their values, errors and the end date's visibility into the dropdowns, the
 * autocompletes and the description field. Only the description is written back from here, by a
 * TextWatcher added in init, and both directions compare before writing so neither sets the other
 * off again. Dropdown and autocomplete values pass through setValue, which skips text the view
 * already shows.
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
import com.zenderex.app.onboarding.presentation.screen.educationdetails.EducationDetailsViewModel

/**
 * Binding of layout/activity_education_details (EducationDetailsActivity): the fields show the
 * view model's values and errors (the description is kept equal to the view model's both ways;
 * typed text of the autocompletes and picks of the dropdowns reach it through the screen's
 * callbacks), the end date follows its visibility.
 */
class ActivityEducationDetailsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val appBarLayout: AppBarLayout = root.findViewById(R.id.appBarLayout)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val contentContainer: NestedScrollView = root.findViewById(R.id.contentContainer)
    val educationLevelDropdown: BlueXDropdown = root.findViewById(R.id.educationLevelDropdown)
    val schoolAutocomplete: BlueXAutocomplete = root.findViewById(R.id.schoolAutocomplete)
    val degreeAutocomplete: BlueXAutocomplete = root.findViewById(R.id.degreeAutocomplete)
    val majorAutocomplete: BlueXAutocomplete = root.findViewById(R.id.majorAutocomplete)
    val concentrationAutocomplete: BlueXAutocomplete = root.findViewById(R.id.concentrationAutocomplete)
    val startMonthDropdown: BlueXDropdown = root.findViewById(R.id.startMonthDropdown)
    val startYearDropdown: BlueXDropdown = root.findViewById(R.id.startYearDropdown)
    val endMonthDropdown: BlueXDropdown = root.findViewById(R.id.endMonthDropdown)
    val endYearDropdown: BlueXDropdown = root.findViewById(R.id.endYearDropdown)
    val descriptionEditText: TextInputEditText = root.findViewById(R.id.descriptionEditText)

    /**
     * Replacing the view model calls invalidateAll, so every field is read again from the new one.
     */
    var viewModel: EducationDetailsViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        descriptionEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Text typed while no view model is set is not stored.
                val description = viewModel?.description ?: return
                val text = s?.toString().orEmpty()
                // Comparing first keeps the rebind in bindViews from writing the same text back
                // into the view model.
                if (description.get() != text) description.set(text)
            }
        })
    }

    override fun bindViews() {
        val viewModel = viewModel
        // The selected level is shown by its label; with no level selected, the dropdown gets
        // null.
        educationLevelDropdown.setValue(watch(FIELD_LEVEL, viewModel?.selectedLevel)?.label)
        educationLevelDropdown.error = watch(FIELD_LEVEL_ERROR, viewModel?.levelError)
        schoolAutocomplete.setValue(watch(FIELD_SCHOOL, viewModel?.schoolInput))
        schoolAutocomplete.error = watch(FIELD_SCHOOL_ERROR, viewModel?.schoolError)
        degreeAutocomplete.setValue(watch(FIELD_LOCATION, viewModel?.locationText))
        majorAutocomplete.setValue(watch(FIELD_NAME, viewModel?.educationName))
        majorAutocomplete.error = watch(FIELD_NAME_ERROR, viewModel?.nameError)
        startMonthDropdown.setValue(watch(FIELD_START_MONTH, viewModel?.startMonth))
        startMonthDropdown.error = watch(FIELD_START_MONTH_ERROR, viewModel?.startMonthError)
        startYearDropdown.setValue(watch(FIELD_START_YEAR, viewModel?.startYear))
        startYearDropdown.error = watch(FIELD_START_YEAR_ERROR, viewModel?.startYearError)
        endMonthDropdown.setValue(watch(FIELD_END_MONTH, viewModel?.endMonth))
        endMonthDropdown.error = watch(FIELD_END_MONTH_ERROR, viewModel?.endMonthError)
        endYearDropdown.setValue(watch(FIELD_END_YEAR, viewModel?.endYear))
        endYearDropdown.error = watch(FIELD_END_YEAR_ERROR, viewModel?.endYearError)
        // Both end-date dropdowns share one visibility; until watch yields a value they stay
        // VISIBLE.
        val endDateVisibility = watch(FIELD_END_VISIBILITY, viewModel?.endDateVisibility)?.toViewVisibility()
            ?: View.VISIBLE
        endMonthDropdown.visibility = endDateVisibility
        endYearDropdown.visibility = endDateVisibility
        val description = watch(FIELD_DESCRIPTION, viewModel?.description).orEmpty()
        // setText runs only on a difference, since it would run the TextWatcher again and replace
        // the user's text while they are typing.
        if (descriptionEditText.text?.toString() != description) descriptionEditText.setText(description)
        // A null error clears any error shown on the text field.
        descriptionEditText.error = watch(FIELD_DESCRIPTION_ERROR, viewModel?.descriptionError)
    }

    /**
     * Compares as strings with null taken as empty, so null and "" count as equal and
     * setDefaultValue is not called for text the view already shows. For example, a value of
     * "2019" and text of "2019" leave the dropdown untouched.
     */
    private fun BlueXDropdown.setValue(text: String?) {
        if (value?.toString().orEmpty() != text.orEmpty()) setDefaultValue(text)
    }

    /**
     * Same comparison for autocompletes, so when the view model returns text the user typed,
     * unchanged, it is not set into the view again.
     */
    private fun BlueXAutocomplete.setValue(text: String?) {
        if (value?.toString().orEmpty() != text.orEmpty()) setDefaultValue(text)
    }

    /**
     * Slots 0 to 17 for watch, one per observable. FIELD_COUNT (18) is given to ObservingBinding,
     * so a new field needs the next index and a count raised to match.
     */
    private companion object {
        const val FIELD_LEVEL = 0
        const val FIELD_LEVEL_ERROR = 1
        const val FIELD_SCHOOL = 2
        const val FIELD_SCHOOL_ERROR = 3
        const val FIELD_LOCATION = 4
        const val FIELD_NAME = 5
        const val FIELD_NAME_ERROR = 6
        const val FIELD_START_MONTH = 7
        const val FIELD_START_MONTH_ERROR = 8
        const val FIELD_START_YEAR = 9
        const val FIELD_START_YEAR_ERROR = 10
        const val FIELD_END_MONTH = 11
        const val FIELD_END_MONTH_ERROR = 12
        const val FIELD_END_YEAR = 13
        const val FIELD_END_YEAR_ERROR = 14
        const val FIELD_END_VISIBILITY = 15
        const val FIELD_DESCRIPTION = 16
        const val FIELD_DESCRIPTION_ERROR = 17
        const val FIELD_COUNT = 18
    }
}
