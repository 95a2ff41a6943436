package vf

import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobContextAnalytics

/**
 * Builds a job card's analytics context for an action on it (null: no apply action).
 */
typealias ActionHandler = (ApplyAction?) -> JobContextAnalytics

/**
 * Runs when an action on a card has finished.
 */
typealias Callback = () -> Unit
