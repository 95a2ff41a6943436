/*
 * Posting-age choices, each tied to a text value; fromValue turns such text back into its choice.
 */
package com.zenderex.app.domain.filters

enum class PostedFilter(val date: String) {

    ANYTIME(date = ""),
    TODAY(date = "today"),
    YESTERDAY(date = "yesterday"),
    LAST_TWO_DAYS(date = "last 2 days"),
    LAST_WEEK(date = "last week"),
    LAST_TWO_WEEKS(date = "last 2 weeks"),
    LAST_MONTH(date = "last month"),
    LAST_TWO_MONTHS(date = "last 2 months");

    companion object {

        private val byDate = values().associateBy(PostedFilter::date)

        /**
         * The lookup is exact and case-sensitive, so unknown text such as "Today" gives ANYTIME.
         */
        fun fromValue(value: String): PostedFilter =
            byDate[value] ?: ANYTIME

    }

}
