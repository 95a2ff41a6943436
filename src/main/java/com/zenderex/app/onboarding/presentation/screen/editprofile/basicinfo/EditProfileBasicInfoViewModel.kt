/*
 * Drives the basic info form when an existing profile is edited and decides how the screen ends.
 * onSaveClicked runs the save in a coroutine. saveContactInfo then sends a new phone number to the
 * SMS opt-in screen, stores changed contact info through ProfileInteractor, or just finishes. Each
 * ending goes out as a command for the fragment, and the returnToProfile flag chooses between
 * refreshing the profile and closing.
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile.basicinfo

import com.alsatro.design.util.binding.Visibility
import com.alsatro.utils.util.location.CitySource
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoViewModel
import com.zenderex.app.profile.domain.ProfileInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import com.alsatro.utils.util.phonenumber.PhoneNumberParser as PhoneNumberUtils
import o0.PlacesApiClient as GooglePlaces
import com.lorsalin.jobr.R.string as StringRes
import result.Result
import strings.StringsProvider
import usecases.ShouldShowSmsOptInsUseCase

internal class EditProfileBasicInfoViewModel(
    requiredProfileData: List<BasicInfoData>,
    private val shouldShowSmsOptInsUseCase: ShouldShowSmsOptInsUseCase,
    phoneNumberUtils: PhoneNumberUtils,
    stringsProvider: StringsProvider,
    googlePlaces: GooglePlaces,
    locationProvider: CitySource,
    private val profileInteractor: ProfileInteractor,
    locationInteractor: LocationInteractor,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BasicInfoViewModel(
    requiredProfileData,
    stringsProvider,
    googlePlaces,
    locationProvider,
    phoneNumberUtils,
    locationInteractor,
    profileInteractor,
    baseCoroutineDispatcher,
) {
    override val titleRes: Int = StringRes.editBasicInfoTitle
    override val locationFieldVisibility: Visibility = Visibility.Visible

    val commands = SingleLiveEvent<Command>()

    /**
     * Set to true by onContentReady and to false by onSaveClicked; it picks ReturnToProfileCommand
     * over CloseScreenCommand.
     */
    private var returnToProfile = false

    override fun onSaveClicked() {
        returnToProfile = false
        launch {
            save()
        }
    }

    override fun onContentReady() {
        returnToProfile = true
    }

    /**
     * Left empty because in this class the screen's exit comes from the commands sent by
     * saveContactInfo and onPhoneNumberResult.
     */
    override fun onSaved() {
        // ignore
    }

    fun onPhoneNumberResult(phoneNumber: String) {
        // Stores the number returned from the opt-in screen, which is empty if none came back,
        // then ends the screen the same way emitFinish does.
        this.phoneNumber.set(phoneNumber)
        commands.value = if (returnToProfile) {
            ReturnToProfileCommand
        } else {
            CloseScreenCommand
        }
    }

    private fun emitEditContactInfo(info: ContactInfo) {
        commands.value = OpenPhoneNumberCommand(info)
    }

    private fun emitFinish() {
        commands.value = if (returnToProfile) {
            ReturnToProfileCommand
        } else {
            CloseScreenCommand
        }
    }

    private suspend fun updateContactInfo(info: ContactInfo) {
        // On failure the screen stays open with an error message, and only success ends the
        // screen.
        when (profileInteractor.setContactInfo(info)) {
            is Result.Success -> emitFinish()
            is Result.Failure -> showErrorMessage(StringRes.updateFailedMessage)
        }
    }

    override suspend fun saveContactInfo(info: ContactInfo) {
        // If contactInfo is null, any info counts as changed.
        val changed = info != contactInfo
        val phoneChanged = info.phoneNumber != contactInfo?.phoneNumber
        val phoneNotBlank = !info.phoneNumber.isBlank()
        // For example, a new non-blank phone number sends OpenPhoneNumberCommand without calling
        // setContactInfo, but only while the use case returns true. Otherwise changed info is
        // saved directly, and unchanged info just finishes.
        when {
            // A changed phone number goes through the phone number screen first
            changed && phoneChanged && phoneNotBlank && shouldShowSmsOptInsUseCase() -> {
                emitEditContactInfo(info)
            }

            changed -> updateContactInfo(info)
            returnToProfile -> commands.value = ReturnToProfileCommand
            else -> commands.value = CloseScreenCommand
        }
    }

    companion object {
        val screenName = AppScreenName.EDIT_PROFILE_BASIC_INFO
    }
}
