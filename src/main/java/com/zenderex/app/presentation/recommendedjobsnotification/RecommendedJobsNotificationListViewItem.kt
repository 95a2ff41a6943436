package com.zenderex.app.presentation.recommendedjobsnotification

import com.zenderex.app.data.network.next.profileservice.ProfileServiceJobRecommendation

/**
 * One recommended job of the notification, as its row shows it: the job's [title], [company],
 * [location] and [salary], whether it was applied to ([appliedState]) and whether an apply is
 * under way ([loading]). [index] is its place in the list; the listeners get the row back.
 */
data class RecommendedJobsNotificationListViewItem(
    val recommendation: ProfileServiceJobRecommendation,
    val title: String,
    val company: String,
    val salary: String,
    val appliedState: Boolean,
    var loading: Boolean,
    val index: Int,
    val location: String,
    val onApplyClickListener: (RecommendedJobsNotificationListViewItem) -> Unit,
    val onItemClickListener: (RecommendedJobsNotificationListViewItem) -> Unit,
)
