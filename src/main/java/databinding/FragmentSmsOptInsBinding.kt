package databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.ViewModel
import com.alsatro.design.molecules.BlueXDropdown
import com.alsatro.design.util.binding.Visibility
import com.alsatro.design.util.binding.NonNullObservableField
import com.lorsalin.jobr.R

/**
 * Binding of layout/fragment_sms_opt_ins (BaseSmsOptInsFragment): the country dialling code
 * dropdown, the phone number input, the accept / decline choice, the disclaimer text and Continue.
 * The input and the view model's phone number field are kept equal both ways, and so are the
 * choice's buttons and their fields; the field's error shows on the input, and leaving the input
 * runs the view model's focus-lost check. The choice shows where opt-ins are offered; Continue is
 * enabled by `optInRequired` (a choice made, or none offered) and its tap goes to the view model.
 * The view model is set through the typed `viewModel` property beside this class
 * (FragmentSmsOptInsBindingVm.kt).
 */
class FragmentSmsOptInsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val countryDiallingCodeDropdown: BlueXDropdown = root.findViewById(R.id.countryDiallingCodeDropdown)
    val phoneNumberInput: EditText = root.findViewById(R.id.phoneNumberInput)
    val disclaimerText: TextView = root.findViewById(R.id.disclaimerText)
    val optInsGroup: View = root.findViewById(R.id.optInsGroup)
    val acceptTextMessages: CompoundButton = root.findViewById(R.id.acceptTextMessages)
    val declineTextMessages: CompoundButton = root.findViewById(R.id.declineTextMessages)
    val continueButton: Button = root.findViewById(R.id.continueButton)

    var boundViewModel: ViewModel? = null
        private set

    private var phoneNumber: NonNullObservableField<String>? = null
    private var phoneNumberError: NonNullObservableField<String>? = null
    private var onPhoneNumberFocusLost: (() -> Unit)? = null
    private var acceptedTextMessages: NonNullObservableField<Boolean>? = null
    private var declinedTextMessages: NonNullObservableField<Boolean>? = null
    private var optInsVisibility: NonNullObservableField<Visibility>? = null
    private var optInRequired: NonNullObservableField<Boolean>? = null
    private var onContinueClicked: (() -> Unit)? = null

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
        acceptTextMessages.setOnCheckedChangeListener { _, checked -> check(acceptedTextMessages, checked) }
        declineTextMessages.setOnCheckedChangeListener { _, checked -> check(declinedTextMessages, checked) }
        continueButton.setOnClickListener { onContinueClicked?.invoke() }
    }

    private fun check(field: NonNullObservableField<Boolean>?, checked: Boolean) {
        if (field != null && field.get() != checked) field.set(checked)
    }

    /**
     * Binds [viewModel]: its [phoneNumber] field follows the input and the other way round,
     * [phoneNumberError] shows on the input, and [onPhoneNumberFocusLost] runs when the input loses
     * focus; the choice's fields follow its buttons, and [onContinueClicked] runs on Continue.
     */
    fun setViewModel(
        viewModel: ViewModel?,
        phoneNumber: NonNullObservableField<String>?,
        phoneNumberError: NonNullObservableField<String>?,
        onPhoneNumberFocusLost: (() -> Unit)?,
        acceptedTextMessages: NonNullObservableField<Boolean>? = null,
        declinedTextMessages: NonNullObservableField<Boolean>? = null,
        optInsVisibility: NonNullObservableField<Visibility>? = null,
        optInRequired: NonNullObservableField<Boolean>? = null,
        onContinueClicked: (() -> Unit)? = null,
    ) {
        boundViewModel = viewModel
        this.phoneNumber = phoneNumber
        this.phoneNumberError = phoneNumberError
        this.onPhoneNumberFocusLost = onPhoneNumberFocusLost
        this.acceptedTextMessages = acceptedTextMessages
        this.declinedTextMessages = declinedTextMessages
        this.optInsVisibility = optInsVisibility
        this.optInRequired = optInRequired
        this.onContinueClicked = onContinueClicked
        invalidateAll()
    }

    override fun bindViews() {
        val text = watch(FIELD_PHONE_NUMBER, phoneNumber).orEmpty()
        if (phoneNumberInput.text?.toString() != text) phoneNumberInput.setText(text)
        phoneNumberInput.error = watch(FIELD_PHONE_NUMBER_ERROR, phoneNumberError)?.takeIf { it.isNotEmpty() }
        acceptTextMessages.isChecked = watch(FIELD_ACCEPTED, acceptedTextMessages) ?: false
        declineTextMessages.isChecked = watch(FIELD_DECLINED, declinedTextMessages) ?: false
        optInsGroup.visibility = watch(FIELD_OPT_INS_VISIBILITY, optInsVisibility)?.toViewVisibility() ?: View.GONE
        continueButton.isEnabled = watch(FIELD_OPT_IN_REQUIRED, optInRequired) ?: false
    }

    private companion object {
        const val FIELD_PHONE_NUMBER = 0
        const val FIELD_PHONE_NUMBER_ERROR = 1
        const val FIELD_ACCEPTED = 2
        const val FIELD_DECLINED = 3
        const val FIELD_OPT_INS_VISIBILITY = 4
        const val FIELD_OPT_IN_REQUIRED = 5
        const val FIELD_COUNT = 6
    }
}
