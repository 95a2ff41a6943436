package databinding

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import com.alsatro.design.molecules.BlueXAutocomplete
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorsalin.jobr.R

/**
 * Binding of layout/fragment_basic_info (BasicInfoFragment): the form's name, city and phone fields
 * with their input layouts, the city autocomplete, the accessibility anchor, the included loading
 * indicator and the bottom container that follows the window insets.
 */
class FragmentBasicInfoBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val accessibilityAnchor: View = root.findViewById(R.id.accessibilityAnchor)
    val formContainer: LinearLayout = root.findViewById(R.id.formContainer)
    val primaryFieldLayout: TextInputLayout = root.findViewById(R.id.primaryFieldLayout)
    val firstNameField: TextInputEditText = root.findViewById(R.id.firstNameField)
    val secondaryFieldLayout: TextInputLayout = root.findViewById(R.id.secondaryFieldLayout)
    val lastNameField: TextInputEditText = root.findViewById(R.id.lastNameField)
    val cityAutocomplete: BlueXAutocomplete = root.findViewById(R.id.cityAutocomplete)
    val tertiaryFieldLayout: TextInputLayout = root.findViewById(R.id.tertiaryFieldLayout)
    val cityField: TextInputEditText = root.findViewById(R.id.cityField)
    val phoneField: EditText = root.findViewById(R.id.phoneField)
    val looksGoodContainer: FrameLayout = root.findViewById(R.id.looksGoodContainer)

    val loadingIndicator: LoadingIndicatorViews = LoadingIndicatorViews(root.findViewById(R.id.loadingIndicator))

    /** The views of the included loading indicator. */
    class LoadingIndicatorViews(val root: View) {
        val indicatorView: View = root.findViewById(R.id.indicatorView)
    }
}
