/*
 * Wraps a lazily created libphonenumber PhoneNumberUtil to list countries and their dialing codes
 * from the installed locales. It also validates a number against a country code, splits a number
 * into a country entry and national digits, and parses a raw number into digits, dialing code and
 * line type. Country entries come from findCountryInfo. Parse failures are logged, then become
 * null, a fallback pair or a PhoneNumberParsingException, depending on the method.
 */
package com.alsatro.utils.util.phonenumber

import android.content.Context

import logging.Logger

import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

import java.util.Locale

class BlueXPhoneNumberUtil(
    context: Context
) : PhoneNumberParser {

    private val appContext = context
    /**
     * The library instance is created only when a method first needs it.
     */
    private val lazyPhoneNumberUtil: Lazy<PhoneNumberUtil> = lazy { PhoneNumberUtil.createInstance(appContext) }

    override fun getCountryDialingPrefix(): String? =
        getDefaultCountryInfo()?.let { "+${it.dialingCode}" }

    private fun getPhoneNumberUtil() = lazyPhoneNumberUtil.value

    fun getDefaultCountryInfo(): CountryDialingCode? = findCountryInfo(Locale.getDefault())

    // Sorted by country name; the first entry is skipped.
    fun getAvailableCountryDiallingCodes(): Sequence<CountryDialingCode> =
        Locale.getAvailableLocales().asSequence()
            .map { findCountryInfo(it) }
            .filterNotNull()
            .sortedWith(CountryCodeComparator(String.CASE_INSENSITIVE_ORDER))
            .drop(1)

    private fun isFixedLine(number: PhoneNumber) =
        getPhoneNumberUtil().getNumberType(number) == PhoneNumberUtil.PhoneNumberType.FIXED_LINE

    private fun isMobile(number: PhoneNumber): Boolean {
        val type = getPhoneNumberUtil().getNumberType(number)
        return type == PhoneNumberUtil.PhoneNumberType.MOBILE
                || type == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE
    }

    private fun isValidNumber(number: PhoneNumber?): Boolean =
        number?.let { getPhoneNumberUtil().isValidNumber(it) } ?: false

    /**
     * The checks run in order. Blank input gives EMPTY. A missing country code, or a number that
     * can't be parsed or is invalid, gives INVALID. Mobile and fixed-line-or-mobile numbers give
     * NONE, and every other type goes to getValidationError.
     */
    fun validatePhoneNumber(phoneNumber: String?, countryCode: Int?): PhoneNumberValidationError =
        when {
            phoneNumber.isNullOrEmpty() || phoneNumber.isBlank() ->
                PhoneNumberValidationError.EMPTY
            countryCode == null ->
                PhoneNumberValidationError.INVALID
            else -> {
                val number = parseWithRegion(phoneNumber, countryCode)

                when {
                    !isValidNumber(number) -> {
                        PhoneNumberValidationError.INVALID
                    }
                    isMobile(number!!) -> {
                        PhoneNumberValidationError.NONE
                    }
                    else -> getValidationError(number)
                }
            }
        }

    /**
     * Turns the numeric code into a region for parsing, for example 44 into GB, and falls back to
     * the default locale's country on null. A parse error is logged and returns null, which the
     * caller reports as INVALID.
     */
    private fun parseWithRegion(phoneNumber: String, countryCode: Int): PhoneNumber? {
        val region = getPhoneNumberUtil().getRegionCodeForCountryCode(countryCode)
            ?: Locale.getDefault().country
        return try {
            getPhoneNumberUtil().parse(phoneNumber, region)
        } catch (e: NumberParseException) {
            Logger.instance.logError(e, "Can't parse phone number")
            null
        }
    }

    /**
     * Receives only valid numbers that are not mobile. A fixed line gives NOT_MOBILE, and any
     * other type gives NOT_FIXED_LINE.
     */
    private fun getValidationError(number: PhoneNumber): PhoneNumberValidationError =
        when {
            !isFixedLine(number) -> PhoneNumberValidationError.NOT_FIXED_LINE
            else -> PhoneNumberValidationError.NOT_MOBILE
        }

    /**
     * A region the library does not know, including an empty country, gives code 0, and that
     * locale is dropped. A GB locale, for example, yields its display name with code 44.
     */
    private fun findCountryInfo(locale: Locale): CountryDialingCode? {
        val country = locale.country
        val countryName = locale.displayCountry

        val countryCode = getPhoneNumberUtil().getCountryCodeForRegion(country)
        return when (countryCode) {
            0 -> null
            else -> CountryDialingCode(countryName, countryCode)
        }
    }

    /**
     * Parses against the default locale's country. Any exception is logged and returns a null
     * entry with empty digits.
     */
    fun splitPhoneNumber(phoneNumber: String, dialingCodes: Sequence<CountryDialingCode>) =
        try {
            val number =
                getPhoneNumberUtil().parse(phoneNumber, Locale.getDefault().country)
            // Several countries can share a code, such as 1. The last match in the given order is
            // used.
            val countryDialingCode = dialingCodes.lastOrNull { it.dialingCode == number.countryCode }

            Pair(countryDialingCode, number.nationalNumber.toString())
        } catch (e: Exception) {
            Logger.instance.logError(e, "Failed parsing phone number: $phoneNumber")
            Pair(null, "")
        }

    @Throws(PhoneNumberParsingException::class)
    override fun parseRawPhoneNumber(rawPhoneNumber: String): ParsedPhoneNumber {
        if (rawPhoneNumber.isBlank()) throw PhoneNumberParsingException(PhoneNumberValidationError.EMPTY)

        val number = try {
            getPhoneNumberUtil().parse(rawPhoneNumber, Locale.getDefault().country)
        } catch (e: NumberParseException) {
            Logger.instance.logError(e, "Failed parsing phone number in the lib: $rawPhoneNumber")
            throw PhoneNumberParsingException(PhoneNumberValidationError.INVALID)
        }

        // Throws INVALID when no listed country carries the parsed code.
        val countryDialingCode = getAvailableCountryDiallingCodes()
            .lastOrNull { it.dialingCode == number.countryCode }
            ?: throw PhoneNumberParsingException(PhoneNumberValidationError.INVALID)

        if (!isValidNumber(number)) throw PhoneNumberParsingException(PhoneNumberValidationError.INVALID)

        // Any library type other than these three becomes NOT_SUPPORTED.
        val phoneType =
            when (getPhoneNumberUtil().getNumberType(number)) {
                PhoneNumberUtil.PhoneNumberType.MOBILE -> PhoneTypeDTO.MOBILE
                PhoneNumberUtil.PhoneNumberType.FIXED_LINE -> PhoneTypeDTO.FIXED_LINE
                PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE -> PhoneTypeDTO.FIXED_LINE_OR_MOBILE
                else -> PhoneTypeDTO.NOT_SUPPORTED
            }

        return ParsedPhoneNumber(
            number.nationalNumber.toString(),
            countryDialingCode.dialingCode,
            phoneType
        )
    }
}
