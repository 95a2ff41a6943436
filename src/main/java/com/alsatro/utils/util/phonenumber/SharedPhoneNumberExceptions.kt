/*
 * Groups shared phone number exceptions; InvalidPhoneNumberException carries no message or fields.
 */
package com.alsatro.utils.util.phonenumber

object SharedPhoneNumberExceptions {
    class InvalidPhoneNumberException: Exception()
}
