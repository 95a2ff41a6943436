package com.zenderex.app.svx.apply

import com.zenderex.app.domain.location.Location2
import com.zenderex.app.domain.user.UserProfile

/**
 * The profile holds a work authorization for [countryCode] (the country's code is the
 * authorization's identifier, as the profile stores it).
 */
internal fun UserProfile.hasWorkAuthorization(countryCode: String): Boolean =
    workAuthorization.any { it.identifier.equals(countryCode, ignoreCase = true) }

/**
 * The user has answered the diversity questions: the profile holds an answer to each of them (a
 * user who left them part way is asked again).
 */
internal fun UserProfile.hasAnsweredDiversityQuestions(): Boolean =
    with(demographics) { listOf(disability, veteranStatus, gender, ethnicity).all { it != null } }

/**
 * The location as the apply dialogs show it: city, region and country, those that are set.
 */
internal val Location2.displayName: String?
    get() = listOfNotNull(city, region, country).filter(String::isNotBlank).joinToString(", ").ifBlank { null }
