/*
 * Distance units, each carrying its short label, such as "mi" for MILES.
 */
package com.zenderex.app.domain.filters

enum class DistanceUnit(val unit: String) {

    MILES("mi"),
    KILOMETERS("km")

}
