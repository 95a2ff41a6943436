/*
 * Holds the chosen job search filters as one serializable value, with ready-made presets built in
 * the companion.
 */
package com.zenderex.app.domain.filters

import applytype.ApplyTypeProvider
import com.zenderex.app.domain.job.model.ApplyType
import java.io.Serializable

data class SearchFilters(
    val posted: PostedFilter = PostedFilter.ANYTIME,
    val distanceFilter: DistanceFilter = DistanceFilter(),
    val isFullTime: Boolean = false,
    val isPartTime: Boolean = false,
    val isContract: Boolean = false,
    val isTemp: Boolean = false,
    val isInternship: Boolean = false,
    val onlyPaidJobs: Boolean = false,
    val applyTypes: List<ApplyType>? = defaultApplyTypes
) : Serializable {

    companion object {
        /**
         * Read once when SearchFilters is first loaded; only the paidJobsWithTypes preset uses it.
         */
        private val allApplyTypes = ApplyTypeProvider.getApplyTypes()
        /**
         * This null default for applyTypes means defaultFilters and paidJobsOnly carry no
         * apply-type list.
         */
        val defaultApplyTypes: List<ApplyType>? = null

        val paidJobsWithTypes = SearchFilters(
            onlyPaidJobs = true,
            applyTypes = allApplyTypes
        )

        val defaultFilters = SearchFilters()

        val paidJobsOnly = SearchFilters(onlyPaidJobs = true)
    }
}
