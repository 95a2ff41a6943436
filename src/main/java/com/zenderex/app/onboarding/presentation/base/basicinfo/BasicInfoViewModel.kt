package com.zenderex.app.onboarding.presentation.base.basicinfo

import com.lorsalin.jobr.R.style as ColorPalette
import com.lorsalin.jobr.R.string as StringRes
import model.BasicInfo
import model.LocationInfo
import messages.ErrorMapper
import strings.StringsProvider
import buttons.ActionButton
import visibility.toVisibility
import Z.LocationSuggestion
import androidx.databinding.ObservableField
import base.BaseViewModel
import result.Result
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.alsatro.utils.util.location.City
import com.alsatro.utils.util.location.CitySource
import com.alsatro.utils.util.location.Coordinates
import com.alsatro.utils.util.location.LocationResult
import com.alsatro.utils.util.phonenumber.SharedPhoneNumberExceptions.InvalidPhoneNumberException
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.zenderex.app.profile.domain.ProfileInteractor
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.alsatro.utils.util.phonenumber.PhoneNumberParser as PhoneNumberUtils
import o0.PlacesApiClient as GooglePlacesService
import profiledata.FirstName
import profiledata.LastName
import profiledata.Location
import profiledata.PhoneNumber
import livedata.SingleLiveEvent
import java.util.concurrent.CancellationException

/**
 * Which fields save validates, and which label the location uses, depend on the markers listed in
 * requiredProfileData.
 */
abstract class BasicInfoViewModel(
    private val requiredProfileData: List<Any>,
    private val stringsProvider: StringsProvider,
    private val googlePlaces: GooglePlacesService,
    private val locationProvider: CitySource,
    private val phoneNumberUtils: PhoneNumberUtils,
    private val locationInteractor: LocationInteractor,
    private val profileInteractor: ProfileInteractor,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {
    abstract val titleRes: Int

    val primaryErrorRes = NonNullObservableField(StringRes.DEFAULT_PRIMARY_ERROR)

    val secondaryErrorRes = NonNullObservableField(StringRes.DEFAULT_SECONDARY_ERROR)

    val firstName = NonNullObservableField("") { clearFirstNameError(it) }

    val firstNameError = ObservableField<String?>()

    val lastName = NonNullObservableField("") { clearLastNameErrorAndRefresh(it) }

    val lastNameError = ObservableField<String?>()

    val email = NonNullObservableField("")

    val middleName = NonNullObservableField("")

    val phoneNumber = NonNullObservableField("") { clearPhoneNumberError(it) }

    val phoneNumberError = ObservableField<String?>()

    /**
     * Label text, chosen by whether a location is required.
     */
    val locationLabel: String =
        if (requiredProfileData.contains(Location)) {
            stringsProvider.getString(StringRes.LOCATION_LABEL_REQUIRED)
        } else {
            stringsProvider.getString(StringRes.LOCATION_LABEL)
        }

    /**
     * Formatted address of the selected city.
     */
    val locationText = NonNullObservableField("")

    /**
     * Hint text for the location input.
     */
    val locationHint: String = stringsProvider.getString(StringRes.LOCATION_HINT)

    /**
     * Visibility of the "Use current location" button; shown when location is enabled.
     */
    val currentLocationVisibility = ObservableField(Visibility.Invisible)

    /**
     * Error message for the location input.
     */
    val locationError = ObservableField<String?>()

    /**
     * Required when a location is needed; filled from the postal code of the selected city.
     */
    val cityName = NonNullObservableField("") { clearCityNameErrorAndRefresh(it) }

    /**
     * Error message for [cityName] when it is missing.
     */
    val cityNameError = ObservableField<String?>()

    /**
     * Postal code of the profile location.
     */
    val postalCode = NonNullObservableField("")

    private var city: City? = null

    val loadingHidden = NonNullObservableField(true)

    /**
     * The listener keeps loadingHidden in step with every change.
     */
    val loadingVisibility = NonNullObservableField(Visibility.Gone) { updateLoadingHidden(it) }

    val incompleteProfileBanner = ObservableField(Visibility.Gone)

    val currentLocationButton =
        ActionButton(StringRes.CURRENT_LOCATION, ColorPalette.ACCENT, Visibility.Visible) { hideIncompleteProfileBanner() }

    abstract val locationFieldVisibility: Visibility

    val navigationEvents = SingleLiveEvent<Command>()

    val errorEvents = SingleLiveEvent<ErrorMapper>()

    var contactInfo: ContactInfo? = null
        private set

    private var profileId: String? = null

    private var initializationFinished: Boolean = false

    abstract fun onContentReady()

    /**
     * A number equal to the device's current number counts as not entered, so the prefilled
     * default never satisfies a required phone number.
     */
    private fun hasCustomPhoneNumber(): Boolean =
        phoneNumber.get() != phoneNumberUtils.getCountryDialingPrefix() && !phoneNumber.get().isNullOrBlank()

    private fun getDefaultPhoneNumber(): String =
        phoneNumberUtils.getCountryDialingPrefix() ?: ""

    abstract fun onSaved()

    protected abstract suspend fun saveContactInfo(info: ContactInfo)

    /**
     * Loads the profile data and updates the current location button.
     */
    fun onCreated() {
        launch { loadProfileData() }
        updateCurrentLocationVisibility()
    }

    /**
     * Hides the incomplete profile banner.
     */
    fun hideIncompleteProfileBanner() {
        incompleteProfileBanner.set(Visibility.Gone)
    }

    /**
     * Returns location suggestions for the input, blocking until they are loaded.
     */
    fun onLocationInput(input: CharSequence?): List<LocationSuggestion> {
        // Clear any previous error and selection when user edits input
        if (locationText.get() != input) {
            locationError.set(null)
            setCity(null)
        }
        return if (input.isNullOrBlank()) {
            emptyList()
        } else {
            // runBlocking holds the calling thread until the suggestions are back, because this
            // method must return the list directly rather than through a callback.
            runBlocking {
                getLocationSuggestions(input)
            }
        }
    }

    /**
     * Handles suggestion selection from the autocomplete list: loads the place details,
     * validates the city and stores it with its postal code.
     */
    fun onLocationSuggestionSelected(suggestion: LocationSuggestion) {
        launch {
            val city = googlePlaces.getSuggestionCity(suggestion.prediction)
            if (!locationInteractor.isValidCity(city)) {
                showErrorMessage(StringRes.INVALID_SUGGESTION)
                return@launch
            }
            // The postal code comes from a second lookup by the place's coordinates; when either
            // coordinate is missing or the lookup fails it is null and cityName is left unchanged.
            val postalCode = lookupPostalCode(city?.latitude, city?.longitude)
            setCity(city?.copy(postalCode = postalCode))
        }
    }

    /**
     * Handles the "Save" click by running [save].
     */
    open fun onSaveClicked() {
        launch { save() }
    }

    /**
     * Validates required fields, shows inline errors and navigation signals for missing ones,
     * and updates the profile when everything is valid.
     */
    protected suspend fun save() {
        val requiredMessage = stringsProvider.requiredMessage
        // Captured before the checks so the save uses the city that was validated, even if a new
        // selection replaces city while the save runs.
        val currentCity = city
        var basicInfoValid = true

        val locationEmptyNeedsCity = requiredProfileData.contains(Location) &&
            cityName.get().isNullOrBlank()
        // Every failing check sets its own error and emits its own navigation event, in this
        // order, so one call can emit several events.
        if (locationEmptyNeedsCity) {
            cityNameError.set(requiredMessage)
            navigationEvents.setValue(KnockoutQuestionsState)
            basicInfoValid = false
        }
        if (requiredProfileData.contains(Location) && locationText.get().isNullOrBlank()) {
            locationError.set(requiredMessage)
            navigationEvents.setValue(InfoDialogFragment)
            basicInfoValid = false
        } else if (!locationInteractor.isValidCity(currentCity)) {
            locationError.set(requiredMessage)
            navigationEvents.setValue(InfoDialogFragment)
            basicInfoValid = false
        }
        if (requiredProfileData.contains(PhoneNumber)) {
            if (!hasCustomPhoneNumber()) {
                phoneNumberError.set(requiredMessage)
                navigationEvents.setValue(DialogState)
                basicInfoValid = false
            }
        }
        if (requiredProfileData.contains(LastName) && lastName.get().isNullOrBlank()) {
            lastNameError.set(requiredMessage)
            navigationEvents.setValue(ApplyFlowViewModel)
            basicInfoValid = false
        }
        if (requiredProfileData.contains(FirstName) && firstName.get().isNullOrBlank()) {
            firstNameError.set(requiredMessage)
            navigationEvents.setValue(DeleteConfirmation)
            basicInfoValid = false
        }
        if (basicInfoValid) {
            // The update runs in its own coroutine, so save returns and sets the banner before the
            // profile is written.
            launch {
                updateBasicInfo(currentCity!!)
            }
        }
        // The banner shows when any check failed and hides when all passed.
        incompleteProfileBanner.set((!basicInfoValid).toVisibility())
    }

    /**
     * Emits default navigation event to open the jobs list.
     */
    fun emitDefaultNavigation() {
        navigationEvents.setValue(DefaultNavigation)
    }

    /**
     * Stores the selected city and updates the location fields.
     */
    private fun setCity(city: City?) {
        this.city = city
        updateLocationFields(city)
    }

    /**
     * Shows the address of the city and takes over its postal code, if it has one.
     */
    private fun updateLocationFields(city: City?) {
        locationText.set(city?.formatAddress(true) ?: "")
        // cityName receives the value City keeps as postalCode; to() maps cityName back into
        // postalCode, so the two stay paired across a load and save.
        city?.postalCode?.let { cityName.set(it) }
    }

    /**
     * Clears the last name error when the user modifies the input.
     */
    private fun clearLastNameErrorAndRefresh(value: String) {
        lastNameError.set(null)
        shouldShowIncompleteProfileBannerWhenInitializationFinished()
    }

    /**
     * Clears the first name error when the user modifies the input.
     */
    private fun clearFirstNameError(value: String) {
        firstNameError.set(null)
        shouldShowIncompleteProfileBannerWhenInitializationFinished()
    }

    /**
     * Clears the phone number error when the user modifies the input.
     */
    private fun clearPhoneNumberError(value: String) {
        phoneNumberError.set(null)
    }

    /**
     * Clears the city name error when the user modifies the input.
     */
    private fun clearCityNameErrorAndRefresh(value: String) {
        cityNameError.set(null)
        shouldShowIncompleteProfileBannerWhenInitializationFinished()
    }

    /**
     * Before initialization the banner is left alone; loadProfileData runs the first check itself.
     */
    private fun shouldShowIncompleteProfileBannerWhenInitializationFinished(){
        if(initializationFinished) {
            launch {
                shouldShowIncompleteProfileBanner()
            }
        }
    }

    private suspend fun loadProfileData() {
        when (val result = profileInteractor.getBasicInfo()) {
            is Result.Success -> {
                displayData(result.value)
                // Set only after displayData, so the change listeners fired while filling the
                // fields do not each launch a banner check; the single check runs on the next
                // line.
                initializationFinished = true
                shouldShowIncompleteProfileBanner()
            }
            is Result.Failure -> {
                showErrorMessage(StringRes.GENERIC_ERROR)
                initializationFinished = true
            }
        }
    }

    private fun updateCurrentLocationVisibility() {
        val isEnabled = locationInteractor.isCountrySupported()
        currentLocationVisibility.set(
            if (isEnabled) Visibility.Visible else Visibility.Invisible,
        )
    }

    /**
     * Handles a "Use my current location" request.
     * Raises a navigation event so the view can request permissions; if granted, the location is fetched next.
     */
    fun onUseCurrentLocation() {
        // The event carries both callbacks so the view can call back with the permission outcome.
        navigationEvents.setValue(ApplyEvent(::onLocationPermissionGranted, ::onLocationPermissionDenied))
    }

    /**
     * Called by the view after the user denies a location permission prompt.
     * Shows a concise message to inform about the denied permission.
     */
    private fun onLocationPermissionDenied() {
        showErrorMessage(StringRes.PERMISSION_DENIED)
    }

    /**
     * Called by the view after the user grants a location permission prompt.
     * Fetches the city for the current location and applies it to the form.
     */
    private fun onLocationPermissionGranted() {
        launch {
            loadingVisibility.set(Visibility.Visible)
            when (val result = locationProvider.getCityForCurrentLocation()) {
                is Result.Success -> {
                    locationError.set("")
                    setCity(result.value)
                    result.value.postalCode?.let { cityName.set(it) }
                    navigationEvents.setValue(CloseProfileCommand)
                }

                is Result.Failure -> {
                    handleLocationError(result.value)
                }
            }
            loadingVisibility.set(Visibility.Gone)
        }
    }

    private fun handleLocationError(locationError: LocationResult) {
        when (locationError) {
            is LocationResult.PermissionDenied -> {
                showErrorMessage(StringRes.LOCATION_ERROR)
            }

            is LocationResult.ServicesDisabled -> {
                showErrorMessage(StringRes.LOCATION_SERVICES_DISABLED)
            }

            is LocationResult.Failure -> {
                // The dialog carries the failure value; its callback shows the general location
                // error.
                navigationEvents.setValue(
                    ShowDialogCommand(locationError.value) { showErrorMessage(StringRes.LOCATION_ERROR) },
                )
            }
        }
    }

    /**
     * Returns null when either coordinate is missing or the city lookup fails.
     */
    private suspend fun lookupPostalCode(latitude: Double?, longitude: Double?): String? {
        if(latitude == null || longitude == null){
            return null
        }
        return when(val result = locationProvider.getCityForLocation(Coordinates(latitude, longitude))) {
            is Result.Success -> result.value.postalCode
            is Result.Failure<*> -> null
        }
    }

    /**
     * Looks up autocomplete suggestions for the input; returns an empty list when the lookup fails.
     */
    private suspend fun getLocationSuggestions(input: CharSequence): List<LocationSuggestion> {
        // Failures are logged and give an empty list, so the autocomplete shows no suggestions
        // instead of an error.
        return try {
            googlePlaces.getAutocompleteSuggestions(input.toString())
                .map { prediction -> LocationSuggestion(label = prediction.description, prediction = prediction) }
        } catch (ex: Exception) {
            Logger.report(ex, "error loading location suggestions for $input")
            emptyList()
        }
    }

    protected fun showErrorMessage(messageId: Int) {
        errorEvents.setValue(ErrorMapper.map(messageId))
    }

    private suspend fun displayData(basicInfo: BasicInfo) {
        val info = basicInfo.location
        profileId = info?.cityId

        firstName.set(basicInfo.firstName ?: "")
        lastName.set(basicInfo.lastName ?: "")
        middleName.set(basicInfo.title ?: "")

        // The stored location is applied only when valid; cityName and postalCode are then set
        // directly from the stored data, overriding what setCity wrote.
        val city = info?.to()
        setLocation(city)
        cityName.set(info?.postalCode ?: "")
        postalCode.set(info?.postalCode ?: "")

        contactInfo = profileInteractor.getContactInfo()
        email.set(contactInfo?.email ?: "")

        val phone = contactInfo?.phoneNumber
        // Falls back to the device number, or an empty string, when the profile has none.
        phoneNumber.set(if (phone.isNullOrBlank()) getDefaultPhoneNumber() else phone)

        if (!basicInfo.isComplete) {
            primaryErrorRes.set(StringRes.INCOMPLETE_PRIMARY_ERROR)
            secondaryErrorRes.set(StringRes.INCOMPLETE_SECONDARY_ERROR)
        }
    }

    /**
     * Loading counts as hidden only for Gone; Invisible still counts as shown.
     */
    private fun updateLoadingHidden(visible: Visibility) {
        loadingHidden.set(visible == Visibility.Gone)
    }

    private suspend fun shouldShowIncompleteProfileBanner() {
        val locationComplete = isLocationComplete()
        incompleteProfileBanner.set(locationComplete.not().toVisibility())
    }

    /**
     * Returns true when the name fields, the city name and the location text are filled
     * and the selected city is valid.
     */
    private suspend fun isLocationComplete(): Boolean {
        // middleName counts here as well, although save does not check it.
        if (firstName.get().isNullOrBlank() || lastName.get().isNullOrBlank() || middleName.get().isNullOrBlank()
            || cityName.get().isNullOrBlank() || locationText.get().isNullOrBlank()) {
            return false
        }
        return locationInteractor.isValidCity(city)
    }

    private suspend fun setLocation(city: City?) {
        // Cancellation is rethrown so the coroutine still stops; any other failure is reported and
        // shows a generic error, leaving locationValid null so no location is applied.
        val locationValid = try {
            locationInteractor.isValidCity(city)
        } catch (ex: CancellationException) {
            Logger.report(ex, "error loading diversity reference")
            throw ex
        } catch (ex: Exception) {
            Logger.report(ex, "error loading diversity reference")
            errorEvents.setValue(ErrorMapper.map(StringRes.GENERIC_ERROR))
            null
        }
        if (city != null && locationValid == true) {
            locationText.set(city.formatAddress(true))
            setCity(city)
        }
    }

    /**
     * The stored postal code becomes the city's, the inverse of updateLocationFields.
     */
    private fun LocationInfo.to(): City {
        return City(
            name = city,
            region = region,
            country = country,
            countryCode = countryCode,
            postalCode = postalCode,
            latitude = latitude,
            longitude = longitude,
        )
    }

    private suspend fun updateBasicInfo(
        location: City
    ) {
        loadingVisibility.set(Visibility.Visible)
        // The postal code comes from the cityName form field, not from the city; street address
        // lines and the region code are always saved as null.
        val locationInfo = LocationInfo(
            cityId = profileId,
            city = location.name,
            streetAddress = null,
            address = null,
            region = location.region,
            country = location.country,
            countryCode = location.countryCode,
            postalCode = cityName.get(),
            regionCode = null,
            latitude = location.latitude,
            longitude = location.longitude,
        )

        // An empty string is saved unless the user entered a number of their own, so the device
        // default is never written to the profile.
        val phone = if (hasCustomPhoneNumber()) phoneNumber.get() else ""

        val basicInfo = BasicInfo(
            firstName = firstName.get(),
            lastName = lastName.get(),
            title = middleName.get(),
            location = locationInfo,
            phone = phone,
        )

        // Only InvalidPhoneNumberException is caught; it becomes an inline phone error and a null
        // result, and any other exception leaves this method.
        val result = try {
            profileInteractor.setBasicInfo(basicInfo)
        } catch (ex: InvalidPhoneNumberException) {
            phoneNumberError.set(stringsProvider.invalidNumberMessage())
            null
        }

        when (result) {
            is Result.Success -> {
                // Contact info is saved only after the basic info succeeded, and keeps
                // textMessagesAccepted from the contact info loaded earlier.
                val info = ContactInfo(email.get(), phone, contactInfo?.textMessagesAccepted)
                saveContactInfo(info)
                onSaved()
            }

            is Result.Failure -> {
                showErrorMessage(StringRes.GENERIC_ERROR)
            }

            null -> {
                // Already handled
            }
        }
        loadingVisibility.set(Visibility.Gone)
    }
}
