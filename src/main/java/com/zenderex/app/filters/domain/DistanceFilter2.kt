/*
 * Parcelable search radius that pairs one of five fixed values with miles or kilometres, where
 * each unit carries a short label.
 */
package com.zenderex.app.filters.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DistanceFilter2(
    val value: Value,
    val unit: Unit,
) : Parcelable {

    enum class Value(val value: Int) {
        Five(5),
        Ten(10),
        Twenty(20),
        Fifty(50),
        Hundred(100)
    }

    enum class Unit(val unit: String) {
        Miles("mi"),
        Kilometers("km")
    }

    companion object {
        /**
         * The unit comes from the caller's context, so with(Unit.Miles) { createDefault() } gives
         * a radius of 20 miles.
         */
        context(unit: Unit)
        fun createDefault() = DistanceFilter2(
            value = Value.Twenty,
            unit = unit
        )
    }
}
