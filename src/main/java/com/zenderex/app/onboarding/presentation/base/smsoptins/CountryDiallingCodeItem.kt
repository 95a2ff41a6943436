package com.zenderex.app.onboarding.presentation.base.smsoptins

import com.alsatro.utils.util.phonenumber.CountryDialingCode

/**
 * One entry of the country dialling code dropdown: the country ([code]) and what picking it does
 * ([onSelect]). The dropdown shows [toString], the country's name.
 */
class CountryDiallingCodeItem(
    val code: CountryDialingCode,
    val onSelect: () -> Unit,
) {
    override fun toString(): String = code.countryName
}
