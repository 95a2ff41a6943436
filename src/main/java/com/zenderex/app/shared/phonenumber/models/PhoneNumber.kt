package com.zenderex.app.shared.phonenumber.models

import com.alsatro.utils.util.phonenumber.PhoneNumberParser
import com.alsatro.utils.util.phonenumber.PhoneNumberParsingException
import com.alsatro.utils.util.phonenumber.PhoneNumberValidationError
import com.zenderex.app.shared.phonenumber.exceptions.BlankPhoneNumberException
import com.zenderex.app.shared.phonenumber.exceptions.InvalidPhoneNumberException

/**
 * A valid phone number: its international dialing code, its national number and its type. Its
 * text form is the international one, "+" dialing code and national number ("+4915112345678").
 */
data class PhoneNumber(
    val dialingCode: Int,
    val nationalNumber: String,
    val type: PhoneNumberType.Types,
) {
    override fun toString(): String = "+$dialingCode$nationalNumber"

    companion object {
        /**
         * A blank text throws [BlankPhoneNumberException], one that isn't a valid number
         * [InvalidPhoneNumberException].
         */
        fun parse(rawPhoneNumber: String?, parser: PhoneNumberParser): PhoneNumber {
            if (rawPhoneNumber.isNullOrBlank()) throw BlankPhoneNumberException()
            val parsed = try {
                parser.parseRawPhoneNumber(rawPhoneNumber)
            } catch (e: PhoneNumberParsingException) {
                if (e.errorType == PhoneNumberValidationError.EMPTY) throw BlankPhoneNumberException()
                throw InvalidPhoneNumberException()
            }
            return PhoneNumber(parsed.dialingCode, parsed.nationalNumber, PhoneNumberType.fromDto(parsed.phoneType))
        }
    }
}
