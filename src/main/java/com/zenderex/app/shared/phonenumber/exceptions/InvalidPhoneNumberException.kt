/*
 * A bare Exception subtype with no message or cause, identified only by its type.
 */
package com.zenderex.app.shared.phonenumber.exceptions

class InvalidPhoneNumberException : Exception()
