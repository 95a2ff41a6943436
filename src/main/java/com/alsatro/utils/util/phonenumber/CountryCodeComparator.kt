/*
 * Orders dialing-code entries by country name using the given string comparator; a null entry
 * throws.
 */
package com.alsatro.utils.util.phonenumber

import java.util.Comparator

internal class CountryCodeComparator(
    private val comparator: Comparator<String>
) : Comparator<CountryDialingCode> {
    override fun compare(o1: CountryDialingCode?, o2: CountryDialingCode?) =
        comparator.compare(o1!!.countryName, o2!!.countryName)
}
