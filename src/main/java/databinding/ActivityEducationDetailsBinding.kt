package databinding

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import com.alsatro.design.molecules.BlueXAutocomplete
import com.alsatro.design.molecules.BlueXDropdown
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.lorsalin.jobr.R

/**
 * Binding of layout/activity_education_details (EducationDetailsActivity).
 */
class ActivityEducationDetailsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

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
}
