package ec

import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import vf.Callback

/**
 * A tap on a job card (the card, apply, dislike), with the analytics context of the card.
 */
typealias CardAnalyticsAction = (JobCardItem, JobContextAnalytics) -> Unit

/**
 * A tap on a job card's save button; the callback runs once saving is done.
 */
typealias LikeAction = (JobCardItem, JobContextAnalytics, Callback) -> Unit

/**
 * A tap on "view application" of an applied job's card.
 */
typealias ViewAction = (JobCardItem) -> Unit

/**
 * The actions of a card whose list does not handle them: they do nothing.
 */
object JobCardDefaults {
    val noopAction: CardAnalyticsAction = { _, _ -> }
    val noopLikeAction: LikeAction = { _, _, _ -> }
    val noopViewAction: ViewAction = { }
}
