/*
 * Phone number line types: fixed line, mobile, either one, or not supported.
 */
package com.alsatro.utils.util.phonenumber

enum class PhoneTypeDTO {
    FIXED_LINE,
    MOBILE,
    FIXED_LINE_OR_MOBILE,
    NOT_SUPPORTED
}
