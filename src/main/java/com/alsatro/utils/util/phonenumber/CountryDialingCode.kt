package com.alsatro.utils.util.phonenumber

/**
 * A country with its international dialing code, e.g. ("United Kingdom", 44).
 */
data class CountryDialingCode(
    val countryName: String,
    val dialingCode: Int,
)
