package com.zenderex.app.analytics.factories.adtech

/**
 * Maps AdTech job type parameters to pricing labels.
 *
 * The pricing label is derived from the pricing type code:
 * - `1` = Duration
 * - `2` = Pay per click (PPC)
 * - `3` = Aggregated
 *
 * When the pricing type code is null or unknown, falls back to the job type:
 * "JPW" maps to "jpw", otherwise "other".
 */
object AdTechJobTypeMapper {

    fun toPricingLabel(pricingTypeCode: Int?, jobType: String?): String {
        val pricingType = PricingType.fromCode(pricingTypeCode)
        if (pricingType != null) {
            return when (pricingType) {
                PricingType.Duration -> "duration"
                PricingType.Ppc -> "ppc"
                PricingType.Aggregated -> "aggregated"
            }
        }

        // Exact, case-sensitive match; "jpw" and a null job type both give "other".
        return if (jobType == "JPW") {
            "jpw"
        } else {
            "other"
        }
    }

    private enum class PricingType {
        Duration,
        Ppc,
        Aggregated;

        companion object {
            /**
             * Null and codes outside 1 to 3 give null, so the caller falls back to job type.
             */
            fun fromCode(code: Int?): PricingType? = when (code) {
                1 -> Duration
                2 -> Ppc
                3 -> Aggregated
                else -> null
            }
        }
    }
}
