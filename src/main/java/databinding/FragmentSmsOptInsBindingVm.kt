package databinding

import com.zenderex.app.onboarding.presentation.base.smsoptins.BaseSmsOptInsViewModel

/**
 * The `viewModel` variable of layout/fragment_sms_opt_ins: the SMS opt-ins view model, whose phone
 * number field and its error the input shows.
 */
var FragmentSmsOptInsBinding.viewModel: BaseSmsOptInsViewModel?
    get() = boundViewModel as BaseSmsOptInsViewModel?
    set(value) = setViewModel(
        value,
        value?.phoneNumberField,
        value?.phoneNumberError,
        value?.let { viewModel -> { viewModel.onPhoneNumberFocusLost() } },
    )
