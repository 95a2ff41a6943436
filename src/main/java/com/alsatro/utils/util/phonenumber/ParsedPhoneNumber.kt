package com.alsatro.utils.util.phonenumber

/**
 * A phone number split into its national number and its country's dialing code.
 */
data class ParsedPhoneNumber(
    val nationalNumber: String,
    val dialingCode: Int,
    val phoneType: PhoneTypeDTO,
)
