/*
 * Drives a communication-preferences screen. onCreated loads the user's opt-ins, turns each one
 * into a view item through the factory, and copies their enabled flags into the observable fields
 * and into the NotificationPreferences held in state. The toggle fields feed changes back through
 * their callbacks. Each update compares the new value with state, calls the matching interactor,
 * and on failure resets the field from state and emits errorEvent. Turning SMS on needs a stored
 * phone number that passes validation; otherwise navigationEvent carries the contact info instead.
 */
package com.zenderex.app.onboarding.presentation.screen.communicationpreferences

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import result.Result as Result2
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.alsatro.utils.util.phonenumber.PhoneNumberValidationError
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.domain.user.exceptions.OptInsApiException
import com.zenderex.app.optins.domain.OptInsInteractor
import com.zenderex.app.profile.domain.ProfileInteractor
import com.lorsalin.jobr.R.string as StringRes
import communication.CommunicationPreferencesInteractor
import optin.OptInState
import optin.ShouldShowPersonalInformationOptInUseCase
import usecases.ShouldShowSmsOptInsUseCase
import preferences.NotificationPreferences
import messages.ErrorMapper
import visibility.setVisible as setLoading
import visibility.toVisibility
import logging.Logger
import com.alsatro.utils.util.phonenumber.BlueXPhoneNumberUtil as PhoneNumberUtil
import livedata.SingleLiveEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class CommunicationPreferencesViewModel(
    private val optInsInteractor: OptInsInteractor,
    private val profileInteractor: ProfileInteractor,
    private val communicationPreferencesInteractor: CommunicationPreferencesInteractor,
    private val shouldShowSmsOptInsUseCase: ShouldShowSmsOptInsUseCase,
    private val shouldShowPersonalInformationOptInUseCase: ShouldShowPersonalInformationOptInUseCase,
    private val phoneNumberUtil: PhoneNumberUtil,
    private val optInViewItemFactory: OptInViewItemFactory,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {

    companion object {
        val screenName = AppScreenName.COMMUNICATION_PREFERENCES
    }

    /**
     * Starts Visible and stays so until onCreated runs refreshSmsVisibility; the other
     * visibilities start Gone.
     */
    val smsOptInVisibility = NonNullObservableField<Visibility>(Visibility.Visible)
    val personalInformationVisibility = NonNullObservableField<Visibility>(Visibility.Gone)
    val loadingVisibility = NonNullObservableField<Visibility>(Visibility.Gone)
    val navigationEvent = SingleLiveEvent<ApplyEvent>()
    val errorEvent = SingleLiveEvent<ErrorMapper>()

    /**
     * Holds the last confirmed opt-in values. The toggle handlers compare against it to skip no-op
     * updates and read it to roll a field back after a failed call.
     */
    private var state = NotificationPreferences()

    /**
     * Assigned only in onCreated and read only by updatePersonalDataUsageOptIn, so onCreated must
     * assign it before that toggle is handled.
     */
    private lateinit var optins: List<OptInViewItem>

    /**
     * On OptInsApiException this emits the generic error and returns an empty list. processOptIns
     * then returns early and restoreSmsOptinState changes nothing; other exceptions propagate to
     * the caller.
     */
    private suspend fun getOptIns(): List<OptInState> = try {
        optInsInteractor.getOptIns()
    } catch (ex: OptInsApiException) {
        errorEvent.value = ErrorMapper.map(StringRes.genericError)
        listOf()
    }

    private suspend fun getValidationPhoneNumberError(): PhoneNumberValidationError {
        val defaultRegion = phoneNumberUtil.getAvailableCountryDiallingCodes()
        // A missing contact or number becomes an empty string, which is still split and validated.
        val phoneNumber = profileInteractor.getContactInfo()?.phoneNumber ?: ""
        val (parsedNumber, phoneNumberInt) = phoneNumberUtil.splitPhoneNumber(phoneNumber, defaultRegion)
        return phoneNumberUtil.validatePhoneNumber(phoneNumberInt, parsedNumber?.dialingCode)
    }

    private suspend fun isPhoneNumberProvided(): Boolean {
        val phoneNumber = profileInteractor.getContactInfo()?.phoneNumber
        // Null and empty both count as not provided.
        return !phoneNumber.isNullOrEmpty()
    }

    private suspend fun isValidUserPhoneNumber(): Boolean {
        val validationError = getValidationPhoneNumberError()
        // Only NONE counts as valid; any other validation error rejects the number.
        return validationError == PhoneNumberValidationError.NONE
    }

    val emailOptInsVisibility = NonNullObservableField<Visibility>(Visibility.Gone)
    val emailOptInsLiveData = MutableLiveData<List<EmailOptInViewItem>>()

    /**
     * The lambda forwards each value it receives to the matching update function, where the real
     * work happens.
     */
    val smsOptInEnabled = NonNullObservableField(false) { updateSmsNotificationsPreference(it) }
    val personalDataUsageEnabled = NonNullObservableField(false) { updatePersonalDataUsageOptIn(it) }
    val phoneNumber = NonNullObservableField("")

    /**
     * Personal-data handling runs first in its own try, so a missing DeleteConfirmation only logs
     * a warning. A missing ApplyFlowViewModel or InfoDialogFragment item skips every step below
     * and shows the generic error.
     */
    private fun processOptIns(list: List<OptInViewItem>) {
        if (list.isEmpty()) return

        handlePersonalDataOptIn(list)

        try {
            val applyFlowOptIn = list.filterIsInstance<ApplyFlowViewModel>().first()
            val infoDialogFragmentOptIn = list.filterIsInstance<InfoDialogFragment>().first()
            val emailOptIn = list.filterIsInstance<EmailOptInViewItem>()

            // The ApplyFlowViewModel item's flag is stored as emailOptIn and the
            // InfoDialogFragment item's as textMessagesAccepted. Both are stored before the field
            // is set, so a callback fired by that set finds state already equal.
            state = state.copy(emailOptIn = applyFlowOptIn.enabled, textMessagesAccepted = infoDialogFragmentOptIn.enabled)
            smsOptInEnabled.set(infoDialogFragmentOptIn.enabled)
            // An empty email list hides the email section but still publishes the empty list.
            emailOptInsVisibility.set(emailOptIn.isNotEmpty().toVisibility())
            emailOptInsLiveData.value = emailOptIn
        } catch (ex: NoSuchElementException) {
            Logger.error("OptIn not found $ex")
            errorEvent.value = ErrorMapper.map(StringRes.genericError)
        }
    }

    private fun handlePersonalDataOptIn(list: List<OptInViewItem>) {
        try {
            val deleteConfirmation = list.filterIsInstance<DeleteConfirmation>().first()

            state = state.copy(personalDataUsage = deleteConfirmation.enabled)
            personalDataUsageEnabled.set(deleteConfirmation.enabled)
            // The phone number field is filled from the DeleteConfirmation item's value.
            phoneNumber.set(deleteConfirmation.value)
            personalInformationVisibility.set(shouldShowPersonalInformationOptInUseCase().toVisibility())
        } catch (ex: NoSuchElementException) {
            Logger.warning("Personal data usage optin not found $ex")
        }
    }

    private fun refreshSmsVisibility() {
        val isVisible = shouldShowSmsOptInsUseCase()
        smsOptInVisibility.set(isVisible.toVisibility())
    }

    private fun updatePersonalDataUsageOptIn(enabled: Boolean) {
        // Example: with state false and enabled true, updateOptIn is called; success stores true,
        // and an OptInsApiException resets the field to false.
        if (state.personalDataUsage != enabled) {
            launch {
                loadingVisibility.setLoading(true)
                try {
                    val deleteConfirmation = optins.filterIsInstance<DeleteConfirmation>().first()
                    optInsInteractor.updateOptIn(deleteConfirmation.optInId, enabled)
                    state = state.copy(personalDataUsage = enabled)
                } catch (ex: OptInsApiException) {
                    personalDataUsageEnabled.set(state.personalDataUsage)
                    errorEvent.value = ErrorMapper.map(StringRes.genericError)
                } catch (ex: NoSuchElementException) {
                    // Here neither state nor the field is reset, so the switch keeps the user's
                    // new value.
                    errorEvent.value = ErrorMapper.map(StringRes.genericError)
                } finally {
                    loadingVisibility.setLoading(false)
                }
            }
        }
    }
    private fun updateSmsNotificationsPreference(enabled: Boolean) {
        // There are three cases. Turning on from off checks the phone number. Turning on when
        // state already says on only clears the switch if no number exists. Turning off from on
        // calls disableSmsNotifications.
        if (enabled) {
            if (state.textMessagesAccepted != enabled) {
                launch {
                    // Validation runs only when a number exists, because && short-circuits.
                    if (isPhoneNumberProvided() && isValidUserPhoneNumber()) {
                        enableSmsNotifications()
                    } else {
                        // The switch is reset before navigating, so it stays off unless the user
                        // returns and enables it again.
                        smsOptInEnabled.set(false)
                        val contactInfo = profileInteractor.getContactInfo()
                        navigationEvent.value = ApplyEvent(contactInfo)
                    }
                }
            } else {
                launch {
                    if (!isPhoneNumberProvided()) {
                        smsOptInEnabled.set(false)
                    }
                }
            }
        } else {
            if (state.textMessagesAccepted != enabled) {
                launch {
                    disableSmsNotifications()
                }
            }
        }
    }

    private suspend fun disableSmsNotifications() {
        loadingVisibility.setLoading(true)
        // This inner launch makes disableSmsNotifications return before the result arrives; the
        // loader is hidden inside it instead.
        launch {
            val result = communicationPreferencesInteractor.disableSmsNotifications()
            when (result) {
                is Result2.Success -> state = state.copy(textMessagesAccepted = false)
                is Result2.Failure -> {
                    // Rolls the switch back to the last confirmed value.
                    smsOptInEnabled.set(state.textMessagesAccepted)
                    errorEvent.value = ErrorMapper.map(StringRes.genericError)
                }
            }
            loadingVisibility.setLoading(false)
        }
    }

    /**
     * Unlike the disable path, this awaits the result in the caller's coroutine.
     */
    private suspend fun enableSmsNotifications() {
        loadingVisibility.setLoading(true)
        val result = communicationPreferencesInteractor.enableSmsNotifications()
        when (result) {
            is Result2.Success -> state = state.copy(textMessagesAccepted = true)
            is Result2.Failure -> {
                smsOptInEnabled.set(state.textMessagesAccepted)
                errorEvent.value = ErrorMapper.map(StringRes.genericError)
            }
        }
        loadingVisibility.setLoading(false)
    }

    fun onCreated() {
        launch {
            loadingVisibility.setLoading(true)

            refreshSmsVisibility()
            // Each OptInState becomes a view item whose email click is wired to toggleEmailOptIn.
            val optInsViewStates = getOptIns().map { optInViewItemFactory.create(optIn = it, emailOptInClickCallback = this@CommunicationPreferencesViewModel::toggleEmailOptIn) }
            // Assigned before processing so later personal-data toggles can find the
            // DeleteConfirmation item.
            optins = optInsViewStates
            processOptIns(optInsViewStates)
        }.invokeOnCompletion {
            // Hide the loader once loading ends, whether it succeeded or not
            loadingVisibility.setLoading(false)
        }
    }

    fun restoreSmsOptinState() {
        launch {
            // Only the first Sms state is used. If there is none, or the fetch failed, the SMS
            // state and switch stay as they were.
            val optIns = getOptIns().filterIsInstance<OptInState.Sms>()
            if (optIns.isNotEmpty()) {
                state = state.copy(textMessagesAccepted = optIns.first().enabled)
                smsOptInEnabled.set(optIns.first().enabled)
            }
        }
    }

    fun toggleEmailOptIn(optInViewItem: EmailOptInViewItem) {
        emailOptInsLiveData.value?.toMutableList()?.let { emailOptins ->
            val optInIdx = emailOptins.indexOf(optInViewItem)
            val optIn = emailOptins[optInIdx]
            launch {
                loadingVisibility.setLoading(true)
                try {
                    // Sends the inverted flag; the list copy is changed only after the call
                    // succeeds.
                    optInsInteractor.updateOptIn(optIn.optInId, !optIn.enabled)
                    emailOptins[optInIdx] = optIn.copy(enabled = !optIn.enabled)
                } catch (ex: OptInsApiException) {
                    errorEvent.value = ErrorMapper.map(StringRes.genericError)
                }
                // The list is posted whether or not the update succeeded, so observers redraw
                // either the flipped item or the unchanged one.
                emailOptInsLiveData.postValue(emailOptins)
                loadingVisibility.setLoading(false)
            }
        }
    }
}
