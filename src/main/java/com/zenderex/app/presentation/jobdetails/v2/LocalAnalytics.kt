/*
 * Composition local for the AnalyticsEventBus with no default value, so reading it without a
 * provider higher in the tree throws IllegalStateException.
 */
package com.zenderex.app.presentation.jobdetails.v2

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.zenderex.app.analytics.AnalyticsEventBus

val LocalAnalytics: ProvidableCompositionLocal<AnalyticsEventBus> = staticCompositionLocalOf<AnalyticsEventBus> {
    error(
        "No AnalyticsEventBus found. Did you use MonsterScreen in your Activity setContent() method?",
    )
}
