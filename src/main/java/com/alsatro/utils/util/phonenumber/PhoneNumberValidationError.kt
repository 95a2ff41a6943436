/*
 * Reasons a phone number can fail validation, with NONE meaning no error.
 */
package com.alsatro.utils.util.phonenumber

enum class PhoneNumberValidationError {
    EMPTY,
    INVALID,
    NOT_MOBILE,
    NOT_FIXED_LINE,
    NOT_FIXED_LINE_OR_MOBILE,
    NONE
}
