/*
 * Enumerates two push campaign constants: RecommendedJobs and SavedJobs.
 */
package com.zenderex.app.data.analytics.amplitude

enum class UtmTagsPushCampaign {
    RecommendedJobs,
    SavedJobs,
}
