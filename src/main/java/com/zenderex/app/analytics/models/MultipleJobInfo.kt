/*
 * Adapts a SingleJobInfo list into a BaseJobInfo that is itself a List.
 */
package com.zenderex.app.analytics.models

import kotlinx.serialization.Serializable

@Serializable(MultipleSerializer::class)
data class MultipleJobInfo(val list: List<SingleJobInfo>) : BaseJobInfo, List<SingleJobInfo> by list
