/*
 * Counts applies and decides when the rate dialog is due, each time reading the stored RateAppShow
 * state and saving an updated copy back to the repository.
 */
package com.zenderex.app.domain.rateapp

import com.zenderex.app.data.AppBehaviorRepository
import time.EventTracker

data class RateAppShowInteractor(
    private val appBehaviorRepository: AppBehaviorRepository,
    private val timeProvider: EventTracker,
) {
    suspend fun increaseApplyCount() {
        val rateAppShow = appBehaviorRepository.getAppBehaviorState()
        val newCount = rateAppShow.applyCount + 1

        appBehaviorRepository.saveRateAppShow(rateAppShow.copy(applyCount = newCount))
    }

    suspend fun shouldShowRateAppDialog(): Boolean {
        val rateAppShow = appBehaviorRepository.getAppBehaviorState()
        val now = timeProvider.currentTimeMillis()
        val result = rateAppShow.isDueForRating(now)

        // Saving the show time only when the dialog is due restarts the 11-day wait, so a second
        // call right after returns false.
        if (result) {
            appBehaviorRepository.saveRateAppShow(rateAppShow.copy(lastRateDialogShownAt = now))
        }

        return result
    }

}
