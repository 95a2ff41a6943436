/*
 * Wraps screen content in the app theme and provides an analytics event bus through
 * LocalAnalytics, so composables below can read it without taking it as a parameter. In inspection
 * mode the bus is a local object whose post does nothing and whose flow is never emitted to.
 * Otherwise the bus is resolved from the current Koin scope.
 */
package com.zenderex.app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalInspectionMode

import theme.AppTheme as Theme
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.presentation.jobdetails.v2.LocalAnalytics

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

import org.koin.compose.currentKoinScope

import events.AnalyticsEvent

@Composable
fun MonsterScreen(content: @Composable () -> Unit) {
    val analyticsEventBus = LocalInspectionMode.current.let {
        if (it) {
            // Previews have no Koin graph, so events go nowhere
            object: AnalyticsEventBus {
                private val flow = MutableSharedFlow<AnalyticsEvent>()
                override fun events(): SharedFlow<AnalyticsEvent> = flow
                override fun post(event: AnalyticsEvent) {

                }

            }
        } else {
            val scope = currentKoinScope()
            // Keying remember on scope means the Koin lookup reruns only when the scope changes,
            // not on every recomposition.
            remember(null, scope) { scope.get<AnalyticsEventBus>() }
        }
    }

    Theme {
        CompositionLocalProvider(LocalAnalytics provides analyticsEventBus) {
            content()
        }
    }
}
