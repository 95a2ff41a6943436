package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.alsatro.design.molecules.BlueXDropdown
import com.lorsalin.jobr.R

/**
 * Binding of layout/fragment_sms_opt_ins (BaseSmsOptInsFragment): the country dialling code
 * dropdown, the phone number input and the disclaimer text.
 */
class FragmentSmsOptInsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val countryDiallingCodeDropdown: BlueXDropdown = root.findViewById(R.id.countryDiallingCodeDropdown)
    val phoneNumberInput: EditText = root.findViewById(R.id.phoneNumberInput)
    val disclaimerText: TextView = root.findViewById(R.id.disclaimerText)
}
