/*
 * Drives a contact screen where the user enters a phone number, picks a country dialling code and
 * accepts or declines SMS opt-ins, then saves the result through ProfileInteractor. bind seeds the
 * state from an existing ContactInfo: it loads the opt-in visibility, the accepted/declined flags,
 * the code list, a suggested country and the local part of the number. Validation from
 * phoneNumberUtil, combined with the opt-in state, decides whether onContinueClicked saves or
 * shows an error. A successful save calls the subclass hook onContactInfoUpdated, and a failure
 * emits errorEvent.
 */
package com.zenderex.app.onboarding.presentation.base.smsoptins

import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.alsatro.utils.util.phonenumber.PhoneNumberValidationError
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.zenderex.app.profile.domain.ProfileInteractor
import com.lorsalin.jobr.R.string as StringRes
import usecases.ShouldShowSmsOptInsUseCase
import messages.ErrorMapper
import strings.StringsProvider
import phonematch.PhoneNumberMatchSequence
import visibility.setVisible as setLoading
import visibility.toVisibility
import base.BaseViewModel
import result.Result as Result2
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import com.alsatro.utils.util.phonenumber.CountryDialingCode as PhoneNumberParseResult
import com.alsatro.utils.util.phonenumber.BlueXPhoneNumberUtil as PhoneNumberUtil
import com.zenderex.app.onboarding.presentation.base.smsoptins.CountryDiallingCodeItem as Navigator2
import livedata.SingleLiveEvent

/**
 * Base ViewModel. Binds data like value by value.
 * User interactions like button clicks are passed trough.
 * It is responsible to check whether the phone number is valid and to show the matching error message.
 */
abstract class BaseSmsOptInsViewModel(
    private val profileInteractor: ProfileInteractor,
    private val shouldShowSmsOptInsUseCase: ShouldShowSmsOptInsUseCase,
    private val stringsProvider: StringsProvider,
    private val phoneNumberUtil: PhoneNumberUtil,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {
    /**
     * Set only by bind; when it is null, buildContactInfo creates a fresh ContactInfo instead of
     * copying this one.
     */
    private var contactInfo: ContactInfo? = null
    val errorEvent = SingleLiveEvent<ErrorMapper>()
    val progressVisibility = NonNullObservableField<Visibility>(Visibility.Gone)
    private var countryCode: Int? = null
    /**
     * The accepted and declined flags both pass markOptInRequired as their callback, which can
     * only turn optInRequired on, never off.
     */
    val declinedTextMessages = NonNullObservableField(false) { markOptInRequired(it) }
    /**
     * The callback clears any shown error whenever the number is edited.
     */
    val phoneNumberField = NonNullObservableField("") { phoneNumberError.set("") }
    val acceptedTextMessages = NonNullObservableField(false) { markOptInRequired(it) }
    /**
     * When this is false, isOptInSatisfied is true whatever the accepted flag holds, so the number
     * alone decides validation.
     */
    private var showSmsOptIns = true
    val optInsVisibility = NonNullObservableField<Visibility>(Visibility.Gone)
    val optInRequired = NonNullObservableField(false)
    /**
     * Despite the name, applySuggestion stores the suggested country's countryName here, not a
     * number.
     */
    var suggestedNumber = ""
        private set
    val phoneNumberError = NonNullObservableField("")
    val countryCodeOptions: NonNullObservableField<List<Navigator2>> =
        NonNullObservableField(emptyList())

    private fun isValid(validation: PhoneNumberValidationError) =
        validation == PhoneNumberValidationError.NONE

    /**
     * NOT_MOBILE is tolerated only by isOptInBlocked, when the user has not opted in to SMS.
     */
    private fun isAcceptable(validation: PhoneNumberValidationError) =
        validation == PhoneNumberValidationError.NONE || validation == PhoneNumberValidationError.NOT_MOBILE

    private fun isValidAndAccepted(validation: PhoneNumberValidationError) =
        isOptInSatisfied() && isValid(validation)

    /**
     * Lets a non-mobile number through when no SMS will be sent; e.g. NOT_MOBILE with opt-ins
     * shown and not accepted passes, but the same number after accepting fails.
     */
    private fun isOptInBlocked(validation: PhoneNumberValidationError) =
        !isOptInSatisfied() && isAcceptable(validation)

    private fun isOptInSatisfied() =
        !showSmsOptIns || acceptedTextMessages.get()

    private fun setError(validation: PhoneNumberValidationError) {
        phoneNumberError.set(errorMessage(validation))
    }

    /**
     * NONE never reaches this from onContinueClicked, because a NONE result always passes one of
     * the two checks there.
     */
    private fun errorMessage(phoneNumber: PhoneNumberValidationError): String {
        return when (phoneNumber) {
            PhoneNumberValidationError.INVALID -> stringsProvider.invalidNumberMessage()
            PhoneNumberValidationError.NOT_MOBILE,
            PhoneNumberValidationError.NOT_FIXED_LINE,
            PhoneNumberValidationError.NOT_FIXED_LINE_OR_MOBILE,
            -> nonMobileMessage()
            else -> stringsProvider.defaultErrorMessage()
        }
    }

    private fun nonMobileMessage() =
        when (isOptInSatisfied()) {
            true -> stringsProvider.mobileAcceptedMessage()
            false -> stringsProvider.mobileNotAcceptedMessage()
        }

    /**
     * A user who declined SMS and left the number blank skips validation entirely and saves an
     * empty number.
     */
    fun onContinueClicked() {
        if (declinedTextMessages.get() && phoneNumberField.get().isBlank()) {
            launch {
                updateContactInfo()
            }
            return
        }

        val validation = phoneNumberUtil.validatePhoneNumber(phoneNumberField.get(), countryCode)
        // The save goes ahead when the opt-in is satisfied and the number is NONE, or when it is
        // not satisfied and the number is NONE or NOT_MOBILE; anything else shows an error and
        // saves nothing.
        if (!isValidAndAccepted(validation) && !isOptInBlocked(validation)) {
            setError(validation)
            return
        }

        launch {
            updateContactInfo()
        }
    }

    fun bind(contactInfo: ContactInfo?) {
        progressVisibility.setLoading(true)
        this@BaseSmsOptInsViewModel.contactInfo = contactInfo
        // setShowSmsOptIns resets optInRequired to the opposite of show, so it must run before
        // updateTextMessagesAccepted, whose true flags then route through markOptInRequired.
        setShowSmsOptIns(shouldShowSmsOptInsUseCase())
        updateTextMessagesAccepted(contactInfo?.textMessagesAccepted)
        val matches = phoneNumberUtil.getAvailableCountryDiallingCodes()
        countryCodeOptions.set(matches.toCountryCodeOptions())
        // The stored number is split against the available codes into a matched country (possibly
        // null) and the remaining digits.
        val (parseResult, input) = phoneNumberUtil.splitPhoneNumber(contactInfo?.phoneNumber.orEmpty(), matches)
        applySuggestion(parseResult, matches)
        applyPhoneNumber(input)
        progressVisibility.setLoading(false)
    }

    /**
     * Fills the country dialling code options again from the phone number util's list.
     */
    fun loadCountryDiallingCodes() {
        countryCodeOptions.set(phoneNumberUtil.getAvailableCountryDiallingCodes().toCountryCodeOptions())
    }

    /**
     * Options are sorted by their string form, so the list order depends on Navigator2's toString.
     */
    private fun PhoneNumberMatchSequence.toCountryCodeOptions(): List<Navigator2> {
        return map(::toPhoneCountryCodeOption)
            .sortedBy { it.toString() }
            .toList()
    }

    private fun toPhoneCountryCodeOption(it: PhoneNumberParseResult): Navigator2 {
        // Selecting an option only records its dialing code; the phone number field is left
        // unchanged.
        return Navigator2(it) { updateCountryCode(it.dialingCode) }
    }

    private fun updateCountryCode(selected: Int) {
        countryCode = selected
    }

    private fun updateTextMessagesAccepted(accepted: Boolean?) {
        when {
            accepted == true -> acceptedTextMessages.set(true)
            accepted == false -> declinedTextMessages.set(true)
            accepted == null -> Logger.i("textMessagesAccepted is null", NullPointerException())
        }
    }

    /**
     * Falls back to the util's default country, then to the first available code, or null if there
     * is none.
     */
    private fun PhoneNumberMatchSequence.findParseResult(): PhoneNumberParseResult? =
        phoneNumberUtil.getDefaultCountryInfo() ?: firstOrNull()

    private fun applySuggestion(result: PhoneNumberParseResult?, matches: PhoneNumberMatchSequence) {
        // With no country at all, countryCode keeps its previous value and only the suggestion is
        // cleared.
        val parseResult = result ?: matches.findParseResult()
        when {
            parseResult == null -> suggestedNumber = ""
            else -> {
                suggestedNumber = parseResult.countryName
                countryCode = parseResult.dialingCode
            }
        }
    }

    private fun applyPhoneNumber(formattedNumber: String) {
        val value = if (formattedNumber.isEmpty()) {
            val number = contactInfo?.phoneNumber.orEmpty()
            // E.g. stored "+4412345" with countryCode 44 becomes "12345"; without that prefix, the
            // stored number is used as is.
            number.removePrefix("+$countryCode") // Trying first to remove the country code
        } else {
            formattedNumber
        }

        phoneNumberField.set(value)
    }

    /**
     * Called with the new value of a flag; only a true value marks the opt-in as required.
     */
    private fun markOptInRequired(accepted: Boolean) {
        if (accepted) optInRequired.set(true)
    }

    fun onPhoneNumberFocusLost() {
        if (phoneNumberField.get().isNullOrBlank().not()) {
            validatePhoneNumber()
        }
    }

    private fun validatePhoneNumber() {
        // This validates the edited field and only ever sets an
        // error.
        val validation = phoneNumberUtil.validatePhoneNumber(phoneNumberField.get(), countryCode)
        if (validation != PhoneNumberValidationError.NONE) {
            phoneNumberError.set(errorMessage(validation))
        }
    }

    /**
     * Hiding the opt-ins marks them as not required, and showing them marks them as required only
     * once a flag is set.
     */
    private fun setShowSmsOptIns(show: Boolean) {
        showSmsOptIns = show
        optInsVisibility.set(show.toVisibility())
        optInRequired.set(!show)
    }

    /**
     * The progress indicator is shown for the save and hidden again on both success and failure.
     */
    private suspend fun updateContactInfo() {
        progressVisibility.setLoading(true)
        val updatedContactInfo = buildContactInfo()
        when (profileInteractor.setContactInfo(updatedContactInfo)) {
            is Result2.Success -> onContactInfoUpdated()
            is Result2.Failure -> errorEvent.value = ErrorMapper.map(StringRes.contactInfoSaveError)
        }
        progressVisibility.setLoading(false)
    }

    private fun buildContactInfo(): ContactInfo {
        val phoneNumber = buildPhoneNumber()
        // Is true whenever the opt-ins are hidden, even though the user never accepted them.
        val textMessagesAccepted = isOptInSatisfied()
        return contactInfo?.copy(
            phoneNumber = phoneNumber,
            textMessagesAccepted = textMessagesAccepted,
        ) ?: ContactInfo("", phoneNumber, textMessagesAccepted)
    }

    /**
     * Runs only after profileInteractor reports Success for the save.
     */
    protected abstract fun onContactInfoUpdated()

    /**
     * Combines the selected code and the field, e.g. code 44 and "7700900" give "+447700900".
     */
    protected fun buildPhoneNumber(): String {
        val phoneNumber = if (phoneNumberField.get().isEmpty()) {
            // Keep the number empty when it'll be stored.
            ""
        } else {
            "+$countryCode${phoneNumberField.get()}"
        }

        return phoneNumber
    }
}
