/*
 * Records, one Boolean each, whether a job requires disability, gender, veteran status and
 * ethnicity information, and stays Java-serializable with the other job models.
 */
package com.zenderex.app.domain.job.model

import java.io.Serializable

data class EEORequirements(
    val disability: Boolean,
    val gender: Boolean,
    val veteranStatus: Boolean,
    val ethnicity: Boolean
) : Serializable {

    companion object {
        private val NO_REQUIREMENTS = EEORequirements(
            disability = false,
            gender = false,
            veteranStatus = false,
            ethnicity = false
        )
    }

}
