/*
 * Choices for how recently a posting appeared, from Anytime to LastMonth.
 */
package com.zenderex.app.filters.domain

enum class DatePostedFilter {
    Anytime,
    Today,
    LastTwoDays,
    LastWeek,
    LastTwoWeeks,
    LastMonth
}
