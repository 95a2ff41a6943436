/*
 * Backs an onboarding form for a user's name, phone and location, keeping the form, its validation
 * errors, a loading flag and a final submission in one MutableStateFlow. On creation it loads
 * saved basic info and picks a country from the saved location or the device's country code, then
 * asks the taxonomies service whether that country needs a region. The field handlers write into
 * the form through optics and drop only the errors for the fields they touch. Granting location
 * permission fills the location fields and revalidates. updateProfile validates every field, saves
 * contact info and then basic info, and stores the submission. One-shot events go into a queue
 * that is merged into the exposed state.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.basicinfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.toEither
import arrow.core.Either
import arrow.core.NonEmptyList
import arrow.core.getOrElse
import arrow.core.raise.Raise
import arrow.core.raise.either
import arrow.core.raise.ensure
import arrow.core.raise.ensureNotNull
import arrow.core.raise.zipOrAccumulate
import arrow.optics.copy
import com.zenderex.app.profile.domain.model.CitySuggestion as City
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.location.LocationError
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.location.LocationServicesDisabledError
import com.zenderex.app.location.LocationUnavailableError
import com.zenderex.app.location.ResolvableLocationError
import com.zenderex.app.onboarding.presentation.screen.postalcode.PostalCode as PostalCodeSelection
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.shared.phonenumber.models.PhoneNumber
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import country.Country
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import language.AppLanguageDataSource as LanguageDataSource
import language.normalizeCountryCode
import logging.Logger
import onboardingevents.BasicInfoSavedEvent
import onboardingevents.BasicInfoStepCompletedEvent
import com.alsatro.utils.util.phonenumber.PhoneNumberParser as PhoneNumberParsingPolicy
import com.alsatro.utils.util.phonenumber.PhoneNumberParser as PhoneNumberUtils
import usecases.ShouldShowSmsOptInsUseCase
import uievents.UiEventQueue
import model.LocationInfo as Address
import model.BasicInfo
import com.zenderex.app.onboarding.domain.user.Region

/**
 * phoneNumberUtils and phoneNumberParsingPolicy are the same parser type under two aliases: the
 * first supplies the dialing prefix, and the second is passed to PhoneNumber.parse.
 */
class AccountCreatorBasicInfoViewModel(
    private val profileInteractor: ProfileInteractor,
    private val languageDataSource: LanguageDataSource,
    private val taxonomiesInteractor: TaxonomiesInteractor,
    private val shouldShowSmsOptInsUseCase: ShouldShowSmsOptInsUseCase,
    private val phoneNumberUtils: PhoneNumberUtils,
    private val phoneNumberParsingPolicy: PhoneNumberParsingPolicy,
    private val analyticsEventBus: AnalyticsEventBus,
    private val locationInteractor: LocationInteractor,
) : ViewModel() {
    /**
     * Holds pending one-shot events such as location outcomes and save errors; they stay until
     * dismissError removes them by id.
     */
    private val eventChannel = UiEventQueue<AccountCreatorBasicInfoEvent>()

    /**
     * Every handler changes this through update, which retries on contention, so writes from the
     * init load and the coroutine handlers do not overwrite each other.
     */
    private val mutableState = MutableStateFlow(AccountCreatorBasicInfoState.initial())

    // Merges the pending UI events into the exposed state.
    val state: StateFlow<AccountCreatorBasicInfoState> = combine(
        mutableState,
        eventChannel.events,
    ) { currentState, events ->
        currentState.copy(events = events)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AccountCreatorBasicInfoState.initial())

    /**
     * Runs once per ViewModel instance; the form is replaced in a single update after both lookups
     * finish.
     */
    init {
        viewModelScope.launch {
            mutableState.showLoading()
            val basicInfo = getBasicInfo()
            // The saved location's country wins; the device country is used only when the basic
            // info, its location or toCountry gives null.
            val country = basicInfo?.location?.toCountry() ?: getDeviceCountry()
            // A null country code does not fail here; isRegionRequired logs it and returns the
            // initial form's default.
            val isRegionRequired = isRegionRequired(country?.code)
            mutableState.update {
                it.copy {
                    // With saved info the whole form is rebuilt from it; otherwise the initial
                    // form gets only the country and the region flag.
                    AccountCreatorBasicInfoState.form set (
                        basicInfo?.toFormState(country, isRegionRequired)
                            ?: BasicInfoFormState.initial().copy(country = country, isRegionRequired = isRegionRequired)
                        )
                }
            }
            mutableState.hideLoading()
        }
    }

    /**
     * Looks up the country whose code equals the language data source's current country code; a
     * failed fetch is logged, and a failed fetch or no match both give null.
     */
    private suspend fun getDeviceCountry(): Country? =
        taxonomiesInteractor.getCountries()
            .onLeft { error -> Logger.log("Error fetching countries: $error", null) }
            .map { countries -> findDefaultCountry(countries) }
            .getOrNull()

    /**
     * Never fails: a null code or a Left from the interactor is logged and replaced by the initial
     * form's isRegionRequired value.
     */
    private suspend fun isRegionRequired(
        countryCode: String?,
    ): Boolean = either<String, Boolean> {
        ensureNotNull(countryCode) { "Provided country code should not be null." }
        // The code is normalized before the lookup, and bind passes the interactor's error message
        // on as the Left.
        taxonomiesInteractor.isRegionRequired(normalizeCountryCode(countryCode)).bind()
    }
        .onLeft { error -> Logger.log(error, null) }
        .getOrElse { BasicInfoFormState.initial().isRegionRequired }

    /**
     * The when has no else branch, so it compiles only while these three subtypes cover
     * LocationError; a new subtype needs a new event here.
     */
    private fun handleLocationResult(locationResult: LocationError) {
        eventChannel.send(
            when (locationResult) {
                is ResolvableLocationError -> AccountCreatorBasicInfoEvent.ResolveLocation(locationResult.resolution)
                is LocationServicesDisabledError -> AccountCreatorBasicInfoEvent.LocationServicesDisabled
                is LocationUnavailableError -> AccountCreatorBasicInfoEvent.LocationUnavailable
            },
        )
    }

    // Blank numbers and the bare default prefix count as valid; anything else has to parse.
    private fun PhoneNumberUtils.isPhoneValid(
        phoneNumber: String,
    ): Boolean {
        // Starts true so that a blank number or the bare prefix skips parsing entirely.
        var isValid = true
        if (!phoneNumber.isBlank() && phoneNumber != getCountryDialingPrefix()) {
            try {
                // The parsed value is discarded; only whether parse throws decides validity.
                PhoneNumber.parse(phoneNumber, phoneNumberParsingPolicy)
            } catch (e: Exception) {
                isValid = false
            }
        }
        return isValid
    }

    /**
     * A city that carries a region also overwrites the form's region; a city with a null region
     * leaves the current region as it is.
     */
    fun onCityChange(city: City) {
        mutableState.update {
            it.copy {
                AccountCreatorBasicInfoState.form.city set city
                city.region?.let { region ->
                    AccountCreatorBasicInfoState.form.region set region
                }
            }
        }
        errorsRemove(BasicInfoValidationError.RegionMissing, BasicInfoValidationError.CityMissing)
    }

    /**
     * The region lookup is suspending, so the field resets happen inside the coroutine once the
     * new country's region rule is known.
     */
    fun onCountryChange(country: Country) {
        viewModelScope.launch {
            mutableState.showLoading()
            val isRegionRequired = isRegionRequired(country.code)
            mutableState.update {
                it.copy {
                    AccountCreatorBasicInfoState.form.country set country
                    // Postal code, region and city are cleared together because they were chosen
                    // under the previous country.
                    AccountCreatorBasicInfoState.form.postalCode set null
                    AccountCreatorBasicInfoState.form.region set null
                    AccountCreatorBasicInfoState.form.city set null
                    AccountCreatorBasicInfoState.form.isRegionRequired set isRegionRequired
                }
            }
            mutableState.hideLoading()
        }
        // Runs synchronously, so these errors disappear before the coroutine has changed the form.
        errorsRemove(
            BasicInfoValidationError.CountryMissing,
            BasicInfoValidationError.PostalCodeMissing,
            BasicInfoValidationError.RegionMissing,
            BasicInfoValidationError.CityMissing,
        )
    }

    fun onFirstNameChange(firstName: String) {
        mutableState.update {
            it.copy { AccountCreatorBasicInfoState.form.firstName set firstName }
        }
        // Only this error is dropped; the field is not revalidated, so a blank name shows no error
        // until the next full validation.
        errorsRemove(BasicInfoValidationError.FirstNameMissing)
    }

    fun onLastNameChange(lastName: String) {
        mutableState.update {
            it.copy { AccountCreatorBasicInfoState.form.lastName set lastName }
        }
        errorsRemove(BasicInfoValidationError.LastNameMissing)
    }

    /**
     * Leaves the form untouched and only queues an event for the screen.
     */
    fun onLocationPermissionDenied() {
        eventChannel.send(AccountCreatorBasicInfoEvent.LocationPermissionDenied)
    }

    fun onLocationPermissionGranted() {
        viewModelScope.launch {
            mutableState.update { it.copy(isLoading = true) }
            // On success every location field is overwritten, including with null: a missing
            // regionId or cityId clears that field, and missing names become empty strings.
            locationInteractor.getCurrentLocation()
                .onRight { userLocation ->
                    val isRegionRequired = isRegionRequired(userLocation.countryCode)
                    mutableState.update { state ->
                        state.copy(
                            form = state.form.copy(
                                country = Country(userLocation.countryCode, userLocation.countryName),
                                postalCode = userLocation.postalCode,
                                region = userLocation.regionId?.let { Region(it, userLocation.regionName.orEmpty()) },
                                city = userLocation.cityId?.let { City(it, userLocation.cityName.orEmpty(), null, null) },
                                isRegionRequired = isRegionRequired,
                            ),
                        )
                    }
                    // Revalidates the whole form and replaces the error list, so errors for
                    // untouched fields such as the names can appear now too.
                    validateBasicInfo(mutableState.value.form)
                        .onRight { mutableState.update { it.copy(errors = emptyList()) } }
                        .onLeft { validationErrors -> mutableState.update { it.copy(errors = validationErrors) } }
                }
                .onLeft { locationResult -> handleLocationResult(locationResult) }
            // Cleared after both the success and the failure branch.
            mutableState.update { it.copy(isLoading = false) }
        }
    }

    fun onPhoneNumberChange(phoneNumber: String) {
        mutableState.update {
            it.copy { AccountCreatorBasicInfoState.form.phone set phoneNumber }
        }
        errorsRemove(BasicInfoValidationError.InvalidPhone, BasicInfoValidationError.PhoneMissing)
    }

    /**
     * JobLoadRetry stores only the raw query as the postal code and leaves region and city
     * unchanged; JobLoadSuccess sets code, region and city from the lookup result.
     */
    fun onPostalCodeChange(postalCode: PostalCodeSelection) {
        when (postalCode) {
            is PostalCodeSelection.JobLoadRetry -> {
                mutableState.update {
                    it.copy { AccountCreatorBasicInfoState.form.postalCode set postalCode.query }
                }
                errorsRemove(BasicInfoValidationError.PostalCodeMissing)
            }

            is PostalCodeSelection.JobLoadSuccess -> {
                mutableState.update {
                    it.copy {
                        AccountCreatorBasicInfoState.form.postalCode set postalCode.postalCode.code
                        AccountCreatorBasicInfoState.form.region set postalCode.postalCode.region
                        AccountCreatorBasicInfoState.form.city set postalCode.postalCode.city
                    }
                }
                errorsRemove(
                    BasicInfoValidationError.PostalCodeMissing,
                    BasicInfoValidationError.RegionMissing,
                    BasicInfoValidationError.CityMissing,
                )
            }
        }
    }

    /**
     * Picking a region clears the city, so a city from the earlier region is not kept.
     */
    fun onRegionChange(region: Region) {
        mutableState.update {
            it.copy {
                AccountCreatorBasicInfoState.form.region set region
                AccountCreatorBasicInfoState.form.city set null
            }
        }
        errorsRemove(BasicInfoValidationError.RegionMissing, BasicInfoValidationError.CityMissing)
    }

    private fun Raise<BasicInfoValidationError>.validateRegion(region: Region?): Region? {
        // Reads isRegionRequired from the current state rather than from the validated form; in
        // the shown calls both come from the same state value. A null region passes when it is not
        // required.
        if (mutableState.value.form.isRegionRequired && region == null) {
            raise(BasicInfoValidationError.RegionMissing)
        }

        return region
    }

    private fun findDefaultCountry(countries: List<Country>): Country? {
        // Matches by exact code equality; if no country has this code the result is null.
        val countryCode = languageDataSource.getCurrentCountryCode()
        return countries.firstOrNull { it.code == countryCode }
    }

    /**
     * A fetch failure is logged and gives null, which makes init build an initial form; on success
     * a missing phone becomes the dialing prefix.
     */
    private suspend fun getBasicInfo(): BasicInfo? =
        profileInteractor
            .getBasicInfo()
            .toEither()
            .map { basicInfo -> basicInfo.withDefaultLocaleIfNull() }
            .onLeft { Logger.log("Unable to fetch basic info.", null) }
            .getOrNull()

    // Fills a missing phone number with the default prefix.
    private fun BasicInfo.withDefaultLocaleIfNull(): BasicInfo =
        if (phone == null) copy(phone = phoneNumberUtils.getCountryDialingPrefix()) else this

    private fun MutableStateFlow<AccountCreatorBasicInfoState>.showLoading() =
        update {
            it.copy(isLoading = true)
        }

    private fun MutableStateFlow<AccountCreatorBasicInfoState>.hideLoading() =
        update {
            it.copy(isLoading = false)
        }

    // Runs every field check and collects all failures instead of stopping at the first one.
    private fun validateBasicInfo(
        form: BasicInfoFormState,
    ): Either<NonEmptyList<BasicInfoValidationError>, BasicInfo> = either {
        // Runs all eight checks even after a failure and returns every raised error in this order;
        // for example a blank first name plus a null city gives FirstNameMissing then CityMissing.
        // Only when all pass is BasicInfo built.
        zipOrAccumulate(
            { ensure(form.firstName.isNotBlank()) { BasicInfoValidationError.FirstNameMissing } },
            { ensure(form.lastName.isNotBlank()) { BasicInfoValidationError.LastNameMissing } },
            { validatePhone(form.phone, form.isPhoneMandatory) },
            { ensureNotNull(form.country) { BasicInfoValidationError.CountryMissing } },
            { ensureNotNull(form.postalCode) { BasicInfoValidationError.PostalCodeMissing } },
            { validateRegion(form.region) },
            { ensureNotNull(form.city) { BasicInfoValidationError.CityMissing } },
            { ensureNotNull(form.email) { BasicInfoValidationError.EmailMissing } },
        ) { _, _, phone, country, postalCode, region, city, email ->
            BasicInfo(
                form.firstName,
                form.lastName,
                null,
                Address(
                    null,
                    city.name,
                    city.id,
                    postalCode,
                    region?.name,
                    country.name,
                    country.code,
                    region?.id,
                    null,
                    null,
                    null,
                ),
                phone,
            )
        }
    }

    /**
     * A blank or prefix-only number is treated as empty: for example the bare prefix gives
     * PhoneMissing when the phone is mandatory and null otherwise.
     */
    private fun Raise<BasicInfoValidationError>.validatePhone(phone: String, isPhoneMandatory: Boolean): String? =
        if (!phone.isBlank() && phone != phoneNumberUtils.getCountryDialingPrefix()) {
            // Blank and prefix-only input never reaches this branch, so here isPhoneValid always
            // comes down to parsing.
            ensure(phoneNumberUtils.isPhoneValid(phone)) { BasicInfoValidationError.InvalidPhone }
            phone
        } else {
            ensure(!isPhoneMandatory) { BasicInfoValidationError.PhoneMissing }
            null
        }

    private fun errorsRemove(
        vararg errors: BasicInfoValidationError,
    ) {
        mutableState.update {
            // List minus set drops every occurrence of the given errors; errors that are not
            // present are ignored.
            it.copy(errors = it.errors - errors.toSet())
        }
    }

    /**
     * Posted only after a successful save, saved event first.
     */
    private fun reportBasicInfoSaved() {
        analyticsEventBus.post(BasicInfoSavedEvent())
        analyticsEventBus.post(BasicInfoStepCompletedEvent())
    }

    fun dismissError(errorId: String) {
        // Removes the event with this id from the queue, which then drops out of the merged state.
        eventChannel.dismiss(errorId)
    }

    fun updateProfile() {
        viewModelScope.launch {
            mutableState.update { it.copy(isLoading = true) }
            // A null Left means validation failed; those errors are already shown in the form, so
            // no event is sent for them.
            either<AccountCreatorBasicInfoEvent.Error?, BasicInfoSubmission> {
                val info = validateBasicInfo(mutableState.value.form)
                    .onLeft { validationErrors -> mutableState.update { it.copy(errors = validationErrors) } }
                    .mapLeft { null }
                    .bind()
                // The validated phone replaces the stored one, with an empty string when no phone
                // was given.
                val contactInfo = ensureNotNull(profileInteractor.getContactInfo()) {
                    AccountCreatorBasicInfoEvent.Error("Profile contact info is null.")
                }.copy(phoneNumber = info.phone ?: "")
                // Contact info is saved before basic info, so if the basic info save fails the new
                // contact info is already stored.
                profileInteractor.setContactInfo(contactInfo)
                    .toEither()
                    .mapLeft { AccountCreatorBasicInfoEvent.Error("Could not update profile contact info.") }
                    .bind()
                profileInteractor.setBasicInfo(info)
                    .toEither()
                    .mapLeft { AccountCreatorBasicInfoEvent.Error("Could not update profile basic info.") }
                    .bind()
                // The SMS opt-in decision is computed once here and carried in the submission.
                BasicInfoSubmission(info, contactInfo, shouldShowSmsOptInsUseCase())
            }
                .onLeft { error -> error?.let { eventChannel.send(it) } }
                .onRight { submission ->
                    reportBasicInfoSaved()
                    // The submission is stored in state only when both saves succeed.
                    mutableState.update { it.copy(result = submission) }
                }
            // Cleared whether the save succeeded or failed.
            mutableState.update { it.copy(isLoading = false) }
        }
    }

    companion object {
        /**
         * Available from the companion, so no instance is needed to read the screen name.
         */
        val screenName: AppScreenName = AppScreenName.ONBOARDING_BASIC_INFO
    }
}
