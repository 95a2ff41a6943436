package com.alsatro.utils.util.phonenumber

/**
 * Parses phone numbers typed by the user.
 */
interface PhoneNumberParser {

    /**
     * The dialing prefix of the device's country, e.g. "+44"; null when that country has none.
     */
    fun getCountryDialingPrefix(): String?

    /**
     * Splits a full number (with its international prefix) into its parts.
     *
     * @throws PhoneNumberParsingException when the number is empty or not valid
     */
    @Throws(PhoneNumberParsingException::class)
    fun parseRawPhoneNumber(rawPhoneNumber: String): ParsedPhoneNumber
}
