package jobmapping

import jobmodel.TrackingIds

/**
 * What the answer a job came in (a search page, a recommendation list) says about it for tracking.
 */
interface TrackingContext {
    fun requestId(): String?
    fun trackingIds(): TrackingIds?
}
