/*
 * Lists the fixed search radius choices and maps a raw distance back to one of them.
 */
package com.zenderex.app.domain.filters

enum class DistanceFilterValues(val distance: Int) {

    FIVE(5),
    TEN(10),
    TWENTY(20),
    FIFTY(50),
    HUNDRED(100);

    companion object {

        private val byDistance = values().associateBy(DistanceFilterValues::distance)

        /**
         * Only exact matches count, so an unlisted 30 gives TWENTY.
         */
        fun fromDistance(distance: Int): DistanceFilterValues =
            byDistance[distance] ?: TWENTY

    }

}
