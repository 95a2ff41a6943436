package com.alsatro.utils.util.places.api

import com.google.gson.annotations.SerializedName
import q0.NotificationViewItem

/**
 * Body of a Places autocomplete response.
 */
data class PlacesAutocompleteResponse(
    @SerializedName("predictions")
    val predictions: List<NotificationViewItem> = emptyList(),
)
