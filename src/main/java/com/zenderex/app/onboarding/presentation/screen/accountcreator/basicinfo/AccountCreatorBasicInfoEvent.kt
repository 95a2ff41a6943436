package com.zenderex.app.onboarding.presentation.screen.accountcreator.basicinfo

import com.Identifiable
import java.util.UUID

/**
 * What the basic-info step tells its screen once: each stays in the state until the screen
 * dismisses it by its [id].
 */
sealed class AccountCreatorBasicInfoEvent(override val id: String = UUID.randomUUID().toString()) : Identifiable {

    /** The location settings stand in the way; the system resolves them through [resolution]. */
    class ResolveLocation(val resolution: Exception) : AccountCreatorBasicInfoEvent()

    data object LocationServicesDisabled : AccountCreatorBasicInfoEvent()

    data object LocationUnavailable : AccountCreatorBasicInfoEvent()

    data object LocationPermissionDenied : AccountCreatorBasicInfoEvent()

    /** Saving the profile failed ([message] says which part). */
    class Error(val message: String) : AccountCreatorBasicInfoEvent()
}

/**
 * A field of the form that does not validate.
 */
enum class BasicInfoValidationError {
    FirstNameMissing,
    LastNameMissing,
    InvalidPhone,
    PhoneMissing,
    CountryMissing,
    PostalCodeMissing,
    RegionMissing,
    CityMissing,
    EmailMissing,
}

/**
 * What a snackbar of the step reports; only [PermissionDenied] offers an action (the app's
 * settings).
 */
enum class BasicInfoError {
    PermissionDenied,
    LocationServicesDisabled,
    LocationUnavailable,
    ProfileNotSaved,
}
