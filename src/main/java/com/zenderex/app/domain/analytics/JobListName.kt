package com.zenderex.app.domain.analytics

/**
 * Names the job list a job was shown in, so analytics can tell where in the app a job was listed.
 */
enum class JobListName {
    /**
     * The jobs list displayed on job details page.
     */
    JobDetailsSimilarJobs,

    /**
     * The jobs list in job search results.
     */
    SearchResults,

    /**
     * The jobs list displayed on recommended jobs page.
     */
    RecommendedJobs,

    /**
     * The jobs list displayed in recommended jobs notification.
     */
    RecommendedNotificationJobs,

    /**
     * The jobs list displayed on apply history page.
     */
    ApplyHistory,

    /**
     * The jobs list displayed on apply confirmation page.
     */
    ApplyConfirmationSimilarJobs,

    /**
     * The jobs list displayed on job tracker page, "Saved Jobs" tab.
     */
    JobTrackerSavedJobs,

    /**
     * The jobs list displayed on job tracker page, "In progress" tab.
     */
    JobTrackerApplyStartedJobs,

    /**
     * The jobs list displayed on job tracker page, "Applied" tab.
     */
    JobTrackerApplyCompletedJobs,

    /**
     * The jobs list displayed on saved job page
     */
    SavedJobs,

    /**
     * The jobs list displayed on apply started job page
     */
    ApplyStartedJobs,

    /**
     * The jobs list displayed on apply completed job page
     */
    ApplyCompletedJobs,

    /**
     * Carries no list of its own, unlike every entry above.
     */
    Undefined
}
