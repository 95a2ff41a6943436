/*
 * Pricing types keyed by integer ids 1 to 3. Unlike JobApplyType, the lookup has no fallback
 * constant.
 */
package com.zenderex.app.domain.job.model.v2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class PricingType(val id: Int) : Parcelable {
    DURATION(1),
    PPC(2),
    AGGREGATED(3);

    companion object {
        fun fromId(integer: Int?): PricingType? {
            // A null id yields null. Any non-null id outside 1, 2 and 3, such as 0, throws
            // IllegalArgumentException.
            if (integer == null) {
                return null
            }
            return PricingType.values().find { it.id == integer }
                ?: throw IllegalArgumentException("Cannot create PricingType with id: $integer")
        }
    }
}
