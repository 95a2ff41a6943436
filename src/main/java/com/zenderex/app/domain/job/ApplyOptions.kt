package com.zenderex.app.domain.job

/**
 * What applying to a job asks of the user: a knockout questionnaire, a phone number.
 */
data class ApplyOptions(
    val hasQuestionnaire: Boolean,
    val phoneNumberRequired: Boolean,
)
