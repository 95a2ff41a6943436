package com.zenderex.app.onboarding.domain.jobalerts

/**
 * Whether the settings list offers the job alerts screen.
 */
fun interface ShouldShowJobAlertsUseCase {

    suspend operator fun invoke(): Boolean
}
