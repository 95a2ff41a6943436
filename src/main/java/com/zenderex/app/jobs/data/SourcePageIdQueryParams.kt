/*
 * Pairs each source page constant with the string that getValue returns.
 */
package com.zenderex.app.jobs.data

enum class SourcePageIdQueryParams(private val value: String) {
    RecommendedJobsFeed("RecommendedJobsFeed"),
    Notifications("In-AppMessage");

    fun getValue(): String = value
}
