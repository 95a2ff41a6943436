package databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.alsatro.design.molecules.BlueXAutocomplete
import com.google.android.material.textfield.TextInputEditText
import com.alsatro.design.util.binding.NonNullObservableField
import com.google.android.material.textfield.TextInputLayout
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoViewModel

/**
 * Binding of layout/fragment_basic_info (BasicInfoFragment): the form's name, city and phone fields
 * with their input layouts, the city autocomplete, the accessibility anchor, the included loading
 * indicator and the bottom container that follows the window insets. The name and phone fields are
 * kept equal to the view model's fields both ways; the location field shows the selected city, and
 * each input layout shows its field's error. The banner tells of an incomplete profile, the current
 * location button (shown where the view model allows it) asks for the current location, and the
 * looks good button saves.
 */
class FragmentBasicInfoBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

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
    val incompleteProfileBanner: LinearLayout = root.findViewById(R.id.incompleteProfileBanner)
    val bannerPrimaryText: TextView = root.findViewById(R.id.bannerPrimaryText)
    val bannerSecondaryText: TextView = root.findViewById(R.id.bannerSecondaryText)
    val currentLocationButton: Button = root.findViewById(R.id.currentLocationButton)
    val looksGoodButton: Button = root.findViewById(R.id.looksGoodButton)

    val loadingIndicator: LoadingIndicatorViews = LoadingIndicatorViews(root.findViewById(R.id.loadingIndicator))

    var viewModel: BasicInfoViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        firstNameField.bindInput { it.firstName }
        lastNameField.bindInput { it.lastName }
        cityField.bindInput { it.cityName }
        phoneField.bindInput { it.phoneNumber }
        currentLocationButton.setOnClickListener { viewModel?.onUseCurrentLocation() }
        looksGoodButton.setOnClickListener { viewModel?.onSaveClicked() }
    }

    /** Writes what the user types in this field to the view model's field. */
    private fun EditText.bindInput(field: (BasicInfoViewModel) -> NonNullObservableField<String>) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                val target = viewModel?.let(field) ?: return
                val text = s?.toString().orEmpty()
                if (target.get() != text) target.set(text)
            }
        })
    }

    private fun EditText.showText(text: String?) {
        if (this.text?.toString() != text.orEmpty()) setText(text.orEmpty())
    }

    override fun bindViews() {
        val viewModel = viewModel
        firstNameField.showText(watch(FIELD_FIRST_NAME, viewModel?.firstName))
        primaryFieldLayout.error = watch(FIELD_FIRST_NAME_ERROR, viewModel?.firstNameError)
        lastNameField.showText(watch(FIELD_LAST_NAME, viewModel?.lastName))
        secondaryFieldLayout.error = watch(FIELD_LAST_NAME_ERROR, viewModel?.lastNameError)
        cityField.showText(watch(FIELD_CITY_NAME, viewModel?.cityName))
        tertiaryFieldLayout.error = watch(FIELD_CITY_NAME_ERROR, viewModel?.cityNameError)
        phoneField.showText(watch(FIELD_PHONE, viewModel?.phoneNumber))
        phoneField.error = watch(FIELD_PHONE_ERROR, viewModel?.phoneNumberError)
        // Only a selected city's address is written into the field: an empty locationText means the
        // selection was dropped while the user types, and the typed text stays.
        val location = watch(FIELD_LOCATION, viewModel?.locationText)
        if (!location.isNullOrEmpty() && cityAutocomplete.value?.toString() != location) cityAutocomplete.setDefaultValue(location)
        cityAutocomplete.error = watch(FIELD_LOCATION_ERROR, viewModel?.locationError)
        cityAutocomplete.setHint(viewModel?.locationHint)
        loadingIndicator.indicatorView.visibility =
            watch(FIELD_LOADING, viewModel?.loadingVisibility)?.toViewVisibility() ?: View.GONE
        incompleteProfileBanner.visibility =
            watch(FIELD_BANNER, viewModel?.incompleteProfileBanner)?.toViewVisibility() ?: View.GONE
        watch(FIELD_PRIMARY_ERROR, viewModel?.primaryErrorRes)?.let(bannerPrimaryText::setText)
        watch(FIELD_SECONDARY_ERROR, viewModel?.secondaryErrorRes)?.let(bannerSecondaryText::setText)
        currentLocationButton.visibility =
            watch(FIELD_CURRENT_LOCATION, viewModel?.currentLocationVisibility)?.toViewVisibility() ?: View.INVISIBLE
    }

    /** The views of the included loading indicator. */
    class LoadingIndicatorViews(val root: View) {
        val indicatorView: View = root.findViewById(R.id.indicatorView)
    }

    private companion object {
        const val FIELD_FIRST_NAME = 0
        const val FIELD_FIRST_NAME_ERROR = 1
        const val FIELD_LAST_NAME = 2
        const val FIELD_LAST_NAME_ERROR = 3
        const val FIELD_CITY_NAME = 4
        const val FIELD_CITY_NAME_ERROR = 5
        const val FIELD_PHONE = 6
        const val FIELD_PHONE_ERROR = 7
        const val FIELD_LOCATION = 8
        const val FIELD_LOCATION_ERROR = 9
        const val FIELD_LOADING = 10
        const val FIELD_BANNER = 11
        const val FIELD_PRIMARY_ERROR = 12
        const val FIELD_SECONDARY_ERROR = 13
        const val FIELD_CURRENT_LOCATION = 14
        const val FIELD_COUNT = 15
    }
}
