/*
 * Base fragment for the SMS opt-in screen: each subclass supplies the view model, and onCreate
 * reads the contact info from the argument bundle and binds it. onCreate also registers the
 * listeners. New country code options refill the dropdown adapter, error events show a snackbar,
 * and phone number values move focus. onCreateView builds the adapter and the disclaimer, then
 * starts loading the dialling codes. The adapter is created in onCreateView but filled by a
 * listener registered in onCreate, so that listener must not fire before the view exists.
 */
package com.zenderex.app.onboarding.presentation.base.smsoptins

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.alsatro.design.molecules.BlueXDropdown
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.lorsalin.jobr.R.layout as AndroidLayouts
import utils.ScreenReaderHelper as AccessibilityUtils
import com.lorsalin.jobr.R.string as AppStrings
import com.lorsalin.jobr.R.layout as LayoutResources
import databinding.FragmentSmsOptInsBinding
import databinding.viewModel
import messages.StateBinder as SnackbarHelper
import messages.ErrorMapper as TextResolver
import base.BaseBindingFragment

abstract class BaseSmsOptInsFragment : BaseBindingFragment<FragmentSmsOptInsBinding>() {

    companion object {
        private const val ARGUMENT_CONTACT_INFO = "contactInfoKey"

        /**
         * Returns an argument Bundle, not a fragment. A null contact info is stored as null and
         * read back as null in onCreate.
         */
        fun newInstance(contactInfo: ContactInfo?) = Bundle().apply {
            putSerializable(ARGUMENT_CONTACT_INFO, contactInfo)
        }
    }

    override fun getLayoutId(): Int = LayoutResources.fragment_sms_opt_ins

    protected abstract val viewModel: BaseSmsOptInsViewModel

    private lateinit var countryDiallingCodeAdapter: ArrayAdapter<CountryDiallingCodeItem>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null when the key is missing or holds another type.
        val contactInfo = requireArguments().getSerializable(ARGUMENT_CONTACT_INFO) as? ContactInfo

        viewModel.bind(contactInfo)

        // Replaces every adapter entry with the new list.
        viewModel.countryCodeOptions.addValueListener(this) {
            countryDiallingCodeAdapter.clear()
            countryDiallingCodeAdapter.addAll(it)
        }

        viewModel.errorEvent.observe(this) {
            showMessage(it)
        }

        // Move focus back to the phone number input whenever it receives a non-blank value
        viewModel.phoneNumberField.addValueListener(this) {
            // Focus is moved only when the value is non-blank and the input does not already hold
            // focus.
            if(it.isNotBlank() && !binding.phoneNumberInput.hasFocus()){
                binding.phoneNumberInput.clearFocus()
                binding.phoneNumberInput.requestFocus()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is used only after the super call.
        super.onCreateView(inflater, container, savedInstanceState)

        binding.viewModel = viewModel
        binding.run {

            disclaimerText.text = buildDisclaimerText()

            val countryDiallingCodeDropdown = countryDiallingCodeDropdown
            // Seeds the adapter with the options known so far and shows the suggested number as
            // the default text.
            initCountryDiallingCodeDropdown(
                countryDiallingCodeDropdown,
                this@BaseSmsOptInsFragment.viewModel.countryCodeOptions.get(),
                this@BaseSmsOptInsFragment.viewModel.suggestedNumber,
            )

            // Applies the bound view model values before loading starts.
            executePendingBindings()

            // Loading starts only after the adapter exists, so option updates land in an
            // initialised adapter.
            this@BaseSmsOptInsFragment.viewModel.loadCountryDiallingCodes()
        }
        return binding.root
    }

    private fun initCountryDiallingCodeDropdown(
        countryDiallingCodeDropdown: BlueXDropdown,
        countryDiallingCodeViewItems: List<CountryDiallingCodeItem>,
        defaultCountryDiallingCodeText: String,
    ) {
        countryDiallingCodeAdapter = ArrayAdapter(
            requireContext(),
            AndroidLayouts.dropdownItem,
            countryDiallingCodeViewItems
        )

        countryDiallingCodeDropdown.setAdapter(countryDiallingCodeAdapter)
        // The clicked position is looked up in the adapter. A null item or null onSelect does
        // nothing.
        countryDiallingCodeDropdown.setOnItemClickListener {
            countryDiallingCodeAdapter.getItem(it)?.onSelect?.invoke()
        }
        countryDiallingCodeDropdown.setDefaultValue(defaultCountryDiallingCodeText)
    }

    /**
     * Joins the three disclaimer parts with a blank line between each.
     */
    private fun buildDisclaimerText() = buildString {
        append(resources.getString(AppStrings.smsDisclaimerPart1))
        append("\n\n")
        append(resources.getString(AppStrings.smsDisclaimerPart2))
        append("\n\n")
        append(resources.getString(AppStrings.smsDisclaimerPart3))
    }

    /**
     * A null message shows nothing.
     */
    private fun showMessage(message: TextResolver?) =
        message?.let { SnackbarHelper.show(it, binding.root) }

    override fun onResume() {
        super.onResume()
        // Repeats the screen reader announcement on every resume.
        AccessibilityUtils.announce(binding.root, AppStrings.smsAccessibilityAnnouncement)
    }
}
