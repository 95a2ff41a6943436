package com.zenderex.app.search.location

import android.os.Parcelable
import com.alsatro.utils.util.location.City
import kotlinx.parcelize.Parcelize

/**
 * What the location picker hands back to the search screen: a place picked from the
 * suggestions, or text the user typed with the country it was typed for.
 */
sealed interface SearchLocationResult : Parcelable {

    @Parcelize
    data class Selected(val city: City) : SearchLocationResult

    @Parcelize
    data class Typed(val text: String, val country: String) : SearchLocationResult
}
