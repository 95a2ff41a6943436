package com.zenderex.app.onboarding.presentation.screen.postalcode

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the postal code picker hands back to its caller: the text the user typed
 * ([JobLoadRetry]), or a postal code picked from the suggestions ([JobLoadSuccess]).
 */
sealed class PostalCode : Parcelable {

    @Parcelize
    data class JobLoadRetry(val query: String) : PostalCode()

    @Parcelize
    data class JobLoadSuccess(val postalCode: location.PostalCode) : PostalCode()
}
