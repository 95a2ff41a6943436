package com.zenderex.app.domain.user

/**
 * The user's properties as the analytics tools record them (user properties, by name): who the
 * user is, where they live and how far their profile has come.
 */
fun UserProfile.toAppAnalyticsData(): Map<String, String> = buildMap {
    put("user_id", id)
    location?.countryCode?.takeIf { it.isNotBlank() }?.let { put("user_country", it) }
    put("user_profile_complete", isBasicInfoComplete().toString())
    put("user_has_resume", hasResumeDocument().toString())
    put("user_sms_accepted", smsAccepted.toString())
    emailVerified?.let { put("user_email_verified", it.toString()) }
}
