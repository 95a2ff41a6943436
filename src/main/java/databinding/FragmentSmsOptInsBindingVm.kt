package databinding

import com.zenderex.app.onboarding.presentation.base.smsoptins.BaseSmsOptInsViewModel

/**
 * The `viewModel` variable of layout/fragment_sms_opt_ins: the SMS opt-ins view model, whose phone
 * number field and its error the input shows, and whose choice and Continue the buttons bind.
 */
var FragmentSmsOptInsBinding.viewModel: BaseSmsOptInsViewModel?
    get() = boundViewModel as BaseSmsOptInsViewModel?
    set(value) = setViewModel(
        value,
        value?.phoneNumberField,
        value?.phoneNumberError,
        value?.let { viewModel -> { viewModel.onPhoneNumberFocusLost() } },
        value?.acceptedTextMessages,
        value?.declinedTextMessages,
        value?.optInsVisibility,
        value?.optInRequired,
        value?.let { viewModel -> { viewModel.onContinueClicked() } },
    )
