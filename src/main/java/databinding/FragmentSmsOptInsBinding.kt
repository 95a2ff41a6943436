package databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.ViewModel
import com.alsatro.design.molecules.BlueXDropdown
import com.alsatro.design.util.binding.NonNullObservableField
import com.lorsalin.jobr.R

/**
 * Binding of layout/fragment_sms_opt_ins (BaseSmsOptInsFragment): the country dialling code
 * dropdown, the phone number input and the disclaimer text. The input and the view model's phone
 * number field are kept equal both ways; the field's error shows on the input, and leaving the
 * input runs the view model's focus-lost check. The view model is set through the typed
 * `viewModel` property beside this class (FragmentSmsOptInsBindingVm.kt).
 */
class FragmentSmsOptInsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val countryDiallingCodeDropdown: BlueXDropdown = root.findViewById(R.id.countryDiallingCodeDropdown)
    val phoneNumberInput: EditText = root.findViewById(R.id.phoneNumberInput)
    val disclaimerText: TextView = root.findViewById(R.id.disclaimerText)

    var boundViewModel: ViewModel? = null
        private set

    private var phoneNumber: NonNullObservableField<String>? = null
    private var phoneNumberError: NonNullObservableField<String>? = null
    private var onPhoneNumberFocusLost: (() -> Unit)? = null

    init {
        phoneNumberInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                val phoneNumber = phoneNumber ?: return
                val text = s?.toString().orEmpty()
                if (phoneNumber.get() != text) phoneNumber.set(text)
            }
        })
        phoneNumberInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) onPhoneNumberFocusLost?.invoke()
        }
    }

    /**
     * Binds [viewModel]: its [phoneNumber] field follows the input and the other way round,
     * [phoneNumberError] shows on the input, and [onPhoneNumberFocusLost] runs when the input loses
     * focus.
     */
    fun setViewModel(
        viewModel: ViewModel?,
        phoneNumber: NonNullObservableField<String>?,
        phoneNumberError: NonNullObservableField<String>?,
        onPhoneNumberFocusLost: (() -> Unit)?,
    ) {
        boundViewModel = viewModel
        this.phoneNumber = phoneNumber
        this.phoneNumberError = phoneNumberError
        this.onPhoneNumberFocusLost = onPhoneNumberFocusLost
        invalidateAll()
    }

    override fun bindViews() {
        val text = watch(FIELD_PHONE_NUMBER, phoneNumber).orEmpty()
        if (phoneNumberInput.text?.toString() != text) phoneNumberInput.setText(text)
        phoneNumberInput.error = watch(FIELD_PHONE_NUMBER_ERROR, phoneNumberError)?.takeIf { it.isNotEmpty() }
    }

    private companion object {
        const val FIELD_PHONE_NUMBER = 0
        const val FIELD_PHONE_NUMBER_ERROR = 1
        const val FIELD_COUNT = 2
    }
}
