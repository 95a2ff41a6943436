/*
 * Turns a message timestamp into display text in one of four layouts, chosen by how far back
 * DateTimeHelper judges the timestamp to be. The today and yesterday labels come from
 * StringsProvider through Lazy wrappers, so the provider is asked only for the label the chosen
 * branch uses.
 */
package com.zenderex.app.messagecenter.presentation

import strings.StringsProvider
import datetime.DateTimeHelper

internal class MessageCenterDateTimeFormatter(
    private val stringsProvider: StringsProvider,
    private val dateTime: DateTimeHelper
) {

    fun toPresentationTime(timestamp: Long): String {
        // A fresh Lazy is made on each call, so labels are not cached between calls, and at most
        // one of the two is read per call.
        val todayLabel = lazy { stringsProvider.todayText() }
        val yesterdayLabel = lazy { stringsProvider.yesterdayText() }
        // Checks run top to bottom and the first match wins; if none of the four accepts the
        // timestamp, the result is an empty string.
        return when {
            // Today { Today, hh : mm AM / PM }
            dateTime.isToday(timestamp) -> {
                "${resolveTodayLabel(todayLabel)}, ${dateTime.format(timestamp, HOUR_MINUTES_FORMAT)}"
            }
            // yesterday. Yesterday, hh : mm AM / PM
            dateTime.isYesterday(timestamp) -> {
                "${resolveYesterdayLabel(yesterdayLabel)}, ${dateTime.format(timestamp, HOUR_MINUTES_FORMAT)}"
            }
            // MMM d, hh : mm AM / PM
            dateTime.isWithinDays(timestamp, DAYS_TO_COMPARE) -> {
                val date = dateTime.format(timestamp, MONTH_DAY_WITH_TIME_FORMAT)
                date
            }
            // MMM d, yyyy, hh : mm AM / PM
            dateTime.isBeyondDays(timestamp, DAYS_TO_COMPARE) -> {
                val date = dateTime.format(timestamp, MONTH_DAY_YEAR_WITH_TIME_FORMAT)
                date
            }
            else -> ""
        }
    }

    private fun resolveTodayLabel(todayLabel: Lazy<String>): String {
        return todayLabel.value
    }

    private fun resolveYesterdayLabel(yesterdayLabel: Lazy<String>): String {
        return yesterdayLabel.value
    }

    private companion object {
        const val HOUR_MINUTES_FORMAT = "hh:mm a"
        const val MONTH_DAY_WITH_TIME_FORMAT = "MMM d, hh:mm a"
        const val MONTH_DAY_YEAR_WITH_TIME_FORMAT = "MMM d, yyyy, hh:mm a"
        /**
         * isWithinDays and isBeyondDays share this one threshold.
         */
        const val DAYS_TO_COMPARE = 1L
    }
}
