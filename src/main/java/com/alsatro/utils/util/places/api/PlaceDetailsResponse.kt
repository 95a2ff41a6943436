package com.alsatro.utils.util.places.api

import com.google.gson.annotations.SerializedName

/**
 * Body of a Places details response, with the fields that the client asks for
 * (address_components, name, geometry).
 */
data class PlaceDetailsResponse(
    @SerializedName("result")
    val result: PlaceDetails,
)

data class PlaceDetails(
    @SerializedName("address_components")
    val addressComponents: List<AddressComponent> = emptyList(),
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("geometry")
    val geometry: Geometry? = null,
)

/**
 * One part of a place's address, e.g. ("Texas", "TX", ["administrative_area_level_1", "political"]).
 */
data class AddressComponent(
    @SerializedName("long_name")
    val longName: String? = null,
    @SerializedName("short_name")
    val shortName: String? = null,
    @SerializedName("types")
    val types: List<String> = emptyList(),
)

data class Geometry(
    @SerializedName("location")
    val location: LatLng? = null,
)

data class LatLng(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double,
)
