package com.zenderex.app.data.network.next.profileservice

import jobmodel.Job

/**
 * One job recommended to the user in a recommendation notification.
 */
data class ProfileServiceJobRecommendation(
    val job: Job,
)
