/*
 * Checks how validatePhoneNumber sorts text under a country calling code: blank input, too-short
 * numbers, numbers without a country code, landlines and valid mobile numbers.
 */
package com.alsatro.utils.util.phonenumber

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlueXPhoneNumberUtilTest {

    private val util = BlueXPhoneNumberUtil(ApplicationProvider.getApplicationContext())

    @Test
    fun validationTellsEmptyInvalidLandlineAndMobileApart() {
        assertEquals(PhoneNumberValidationError.EMPTY, util.validatePhoneNumber("  ", 44))
        assertEquals(PhoneNumberValidationError.INVALID, util.validatePhoneNumber("07400", 44))
        // This is the same number that passes below, so the null country code alone makes it
        // invalid.
        assertEquals(PhoneNumberValidationError.INVALID, util.validatePhoneNumber("07400 123456", null))
        assertEquals(PhoneNumberValidationError.NOT_MOBILE, util.validatePhoneNumber("020 7946 0018", 44))
        assertEquals(PhoneNumberValidationError.NONE, util.validatePhoneNumber("07400 123456", 44))
    }
}
