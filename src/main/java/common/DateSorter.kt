package common

import java.time.Month

/**
 * Sort keys for dated profile entries (educations, experiences): a later month gives a larger
 * key. An entry without a year sorts before every dated one; a missing month counts as January.
 */
class DateSorter {

    fun getSortValue(year: Int?, month: Month?): Long {
        if (year == null) return Long.MIN_VALUE
        return year * 12L + ((month ?: Month.JANUARY).value - 1)
    }
}
