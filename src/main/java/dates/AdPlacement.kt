package dates

/**
 * Orders profile items (experiences, educations) by their month and year.
 */
class AdPlacement {

    /**
     * A value that grows with the date: months counted since year 0. A missing month counts as
     * January, a missing year as year 0 (the oldest).
     */
    fun dateValue(year: Int?, month: Int?): Int = (year ?: 0) * MONTHS_IN_YEAR + ((month ?: 1) - 1)

    private companion object {
        const val MONTHS_IN_YEAR = 12
    }
}
