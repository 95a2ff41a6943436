package com.zenderex.app.domain.location

/**
 * A postal address of the user's profile. [taxonomyId] and [regionId] are the ids of its city and
 * region in the taxonomy service (see AppLookupInteractor.fillAddressTaxonomy); [regionCode] is the
 * region's short code (e.g. "NY").
 */
data class Location2(
    val address: String?,
    val city: String?,
    val taxonomyId: String?,
    val region: String?,
    val regionId: String?,
    val country: String?,
    val countryCode: String?,
    val regionCode: String?,
    val postalCode: String?,
) {

    /** The city's taxonomy id. */
    val cityId: String?
        get() = taxonomyId

    /** The street part of the address. */
    val streetAddress: String?
        get() = address

    /** The street part of the address. */
    val street: String?
        get() = address

    /** The country, by its code. */
    val countryId: String?
        get() = countryCode
}
