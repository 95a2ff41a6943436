/*
 * Exception that carries a PhoneNumberValidationError and uses the error's name as its message.
 */
package com.alsatro.utils.util.phonenumber

class PhoneNumberParsingException(val errorType: PhoneNumberValidationError) : Exception(errorType.name)
