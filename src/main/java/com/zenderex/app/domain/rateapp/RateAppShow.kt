package com.zenderex.app.domain.rateapp

import java.io.Serializable
import java.util.concurrent.TimeUnit

data class RateAppShow(
    val nextRateAskAt: Int,
    val applyCount: Int,
    val lastRateDialogShownAt: Long,
) : Serializable {

    private val isApplyCountReached: Boolean
        get() {
            return applyCount >= 5
        }

    // Due once enough applies happened and at least 11 days passed since the last dialog.
    fun isDueForRating(currentTime: Long): Boolean {
        val diffDays = TimeUnit.DAYS.convert(currentTime - lastRateDialogShownAt, TimeUnit.MILLISECONDS)
        return isApplyCountReached && (diffDays >= 11L)
    }

    private companion object {
    }
}
