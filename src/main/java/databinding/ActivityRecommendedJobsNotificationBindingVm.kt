package databinding

import com.zenderex.app.presentation.recommendedjobsnotification.RecommendedJobsNotificationViewModel

/**
 * The `vm` variable of layout/activity_recommended_jobs_notification: the screen's view model,
 * whose items the recycler shows.
 */
var ActivityRecommendedJobsNotificationBinding.vm: RecommendedJobsNotificationViewModel?
    get() = boundViewModel as RecommendedJobsNotificationViewModel?
    set(value) = setViewModel(value, value?.items)
