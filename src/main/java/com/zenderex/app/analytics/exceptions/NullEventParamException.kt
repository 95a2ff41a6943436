/*
 * An exception whose message is exactly the given parameter name.
 */
package com.zenderex.app.analytics.exceptions

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class NullEventParamException(paramName: String) : Exception(paramName)
