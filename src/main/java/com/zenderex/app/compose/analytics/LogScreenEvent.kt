/*
 * Posts a screen-view analytics event for the given screen each time the hosting lifecycle reaches
 * the resumed state, for as long as this composable stays in composition. The event bus comes from
 * a composition local, and a lifecycle observer is added when the effect starts and removed when
 * it is disposed.
 */
package com.zenderex.app.compose.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.presentation.jobdetails.v2.LocalAnalytics

import events.AnalyticsEvent2 as AnalyticsScreenEvent

import analytics.ScreenName

@Composable
fun logScreenEvent(
    screenName: ScreenName,
    emitOnResume: Boolean = true,
) {
    val eventBus: AnalyticsEventBus = LocalAnalytics.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    DisposableEffect(emitOnResume) {
        val observer =
            object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    if (emitOnResume) {
                        eventBus.post(AnalyticsScreenEvent(screenName))
                    }
                }
            }
        // If the lifecycle is already resumed, adding the observer replays onResume, so one event
        // is posted right away.
        lifecycle.addObserver(observer)
        // Removing the observer here stops any further posts once the composable leaves
        // composition.
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
