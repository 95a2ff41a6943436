package com.zenderex.app.data.network.next.profileservice

import jobmodel.Job

/**
 * One job of a page of the user's recommended jobs.
 */
data class Recommendation(val job: Job)

/**
 * A page of the user's recommended jobs: [page] is the page asked for, [isLastPage] is true when
 * no page follows it.
 */
data class RecommendationsResponse(
    val recommendations: List<Recommendation>,
    val page: Int,
    val isLastPage: Boolean,
)
