package phonematch

import com.alsatro.utils.util.phonenumber.CountryDialingCode

/**
 * The countries a phone number may belong to, with their dialing codes, as the phone number util
 * lists them.
 */
typealias PhoneNumberMatchSequence = Sequence<CountryDialingCode>
