package com.zenderex.app.featureflags.jobdetails

/**
 * Whether job details open in the new job details screen.
 */
interface JobDetailsFeatureFlag {

    fun setUseNewJobDetails(useNewJobDetails: Boolean)

    fun useNewJobDetails(): Boolean
}
