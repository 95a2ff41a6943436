package com.zenderex.app.onboarding.presentation.screen.accountcreator.basicinfo

import arrow.optics.Lens
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.zenderex.app.onboarding.domain.user.Region
import com.zenderex.app.profile.domain.model.CitySuggestion as City
import country.Country
import model.BasicInfo
import model.LocationInfo

/**
 * What the account creator's basic-info step shows: the [form], whether it is [isLoading], the
 * fields that failed validation ([errors]), the [events] not yet handled, and the [result] once
 * the profile is saved.
 */
data class AccountCreatorBasicInfoState(
    val isLoading: Boolean,
    val form: BasicInfoFormState,
    val errors: List<BasicInfoValidationError>,
    val events: List<AccountCreatorBasicInfoEvent>,
    val result: BasicInfoSubmission?,
) {
    companion object {
        fun initial() = AccountCreatorBasicInfoState(
            isLoading = false,
            form = BasicInfoFormState.initial(),
            errors = emptyList(),
            events = emptyList(),
            result = null,
        )
    }
}

/**
 * The basic-info form: names, phone number, country, postal code, region (asked for where the
 * country needs one, [isRegionRequired]) and city. The account's [email] lives with its contact
 * info, so the form never lacks it.
 */
data class BasicInfoFormState(
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String,
    val isPhoneMandatory: Boolean,
    val country: Country?,
    val postalCode: String?,
    val region: Region?,
    val city: City?,
    val isRegionRequired: Boolean,
) {
    companion object {
        fun initial() = BasicInfoFormState(
            firstName = "",
            lastName = "",
            email = "",
            phone = "",
            isPhoneMandatory = false,
            country = null,
            postalCode = null,
            region = null,
            city = null,
            isRegionRequired = false,
        )
    }
}

/**
 * The saved step: the [basicInfo] and [contactInfo] stored, and whether the SMS opt-ins step
 * follows ([shouldShowSmsOptIns]). Its [id] is the account's, its e-mail.
 */
data class BasicInfoSubmission(
    val basicInfo: BasicInfo,
    val contactInfo: ContactInfo,
    val shouldShowSmsOptIns: Boolean,
) {
    val id: String
        get() = contactInfo.email
}

/**
 * The step's result as the screen hands it on: the [profile] saved and whether its basic info
 * [isFinished] (names and a country).
 */
data class FinishedProfileUpdate(
    val profile: BasicInfoSubmission,
    val isFinished: Boolean,
)

/**
 * The stored basic info in the form, with the [country] and region requirement looked up for it.
 */
fun BasicInfo.toFormState(country: Country?, isRegionRequired: Boolean): BasicInfoFormState {
    // The stored address names its region; its id is looked up again as the address is saved.
    val region = location?.region?.let { Region(location.regionCode.orEmpty(), it) }
    return BasicInfoFormState.initial().copy(
        firstName = firstName,
        lastName = lastName,
        phone = phone.orEmpty(),
        country = country,
        postalCode = location?.postalCode,
        region = region,
        city = location?.cityId?.let { City(it, location.city.orEmpty(), region, null) },
        isRegionRequired = isRegionRequired,
    )
}

/**
 * The country of a stored address; null when it has no country code.
 */
fun LocationInfo.toCountry(): Country? = countryCode?.let { Country(it, country.orEmpty()) }

// The lenses of the state and the form, as arrow-optics' @optics would generate them.

val AccountCreatorBasicInfoState.Companion.form: Lens<AccountCreatorBasicInfoState, BasicInfoFormState>
    get() = Lens(get = { it.form }, set = { state, form -> state.copy(form = form) })

val BasicInfoFormState.Companion.firstName: Lens<BasicInfoFormState, String>
    get() = Lens(get = { form -> form.firstName }, set = { form, value -> form.copy(firstName = value) })

val <S> Lens<S, BasicInfoFormState>.firstName: Lens<S, String>
    get() = this + BasicInfoFormState.firstName

val BasicInfoFormState.Companion.lastName: Lens<BasicInfoFormState, String>
    get() = Lens(get = { form -> form.lastName }, set = { form, value -> form.copy(lastName = value) })

val <S> Lens<S, BasicInfoFormState>.lastName: Lens<S, String>
    get() = this + BasicInfoFormState.lastName

val BasicInfoFormState.Companion.phone: Lens<BasicInfoFormState, String>
    get() = Lens(get = { form -> form.phone }, set = { form, value -> form.copy(phone = value) })

val <S> Lens<S, BasicInfoFormState>.phone: Lens<S, String>
    get() = this + BasicInfoFormState.phone

val BasicInfoFormState.Companion.country: Lens<BasicInfoFormState, Country?>
    get() = Lens(get = { form -> form.country }, set = { form, value -> form.copy(country = value) })

val <S> Lens<S, BasicInfoFormState>.country: Lens<S, Country?>
    get() = this + BasicInfoFormState.country

val BasicInfoFormState.Companion.postalCode: Lens<BasicInfoFormState, String?>
    get() = Lens(get = { form -> form.postalCode }, set = { form, value -> form.copy(postalCode = value) })

val <S> Lens<S, BasicInfoFormState>.postalCode: Lens<S, String?>
    get() = this + BasicInfoFormState.postalCode

val BasicInfoFormState.Companion.region: Lens<BasicInfoFormState, Region?>
    get() = Lens(get = { form -> form.region }, set = { form, value -> form.copy(region = value) })

val <S> Lens<S, BasicInfoFormState>.region: Lens<S, Region?>
    get() = this + BasicInfoFormState.region

val BasicInfoFormState.Companion.city: Lens<BasicInfoFormState, City?>
    get() = Lens(get = { form -> form.city }, set = { form, value -> form.copy(city = value) })

val <S> Lens<S, BasicInfoFormState>.city: Lens<S, City?>
    get() = this + BasicInfoFormState.city

val BasicInfoFormState.Companion.isRegionRequired: Lens<BasicInfoFormState, Boolean>
    get() = Lens(get = { form -> form.isRegionRequired }, set = { form, value -> form.copy(isRegionRequired = value) })

val <S> Lens<S, BasicInfoFormState>.isRegionRequired: Lens<S, Boolean>
    get() = this + BasicInfoFormState.isRegionRequired
