package jobmodel

/**
 * Which equal-employment-opportunity questions the employer asks when applying.
 */
data class EeoInfo(
    val disability: Boolean,
    val gender: Boolean,
    val veteran: Boolean,
    val ethnicity: Boolean,
) {
    companion object {
        /**
         * No question asked.
         */
        fun empty(): EeoInfo = EeoInfo(disability = false, gender = false, veteran = false, ethnicity = false)
    }
}
