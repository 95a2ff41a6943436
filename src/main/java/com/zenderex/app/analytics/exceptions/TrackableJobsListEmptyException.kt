/*
 * An exception with no message, distinguished from others only by its type.
 */
package com.zenderex.app.analytics.exceptions

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class TrackableJobsListEmptyException : Exception()
