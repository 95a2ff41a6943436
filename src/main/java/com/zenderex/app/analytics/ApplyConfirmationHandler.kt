/*
 * Runs a callback on each apply-confirmation similar-jobs impression event from the bus,
 * suspending while it collects.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

suspend fun AnalyticsEventsHandler.applyConfirmationHandler(
  action: suspend (AnalyticsEvent) -> Unit
) {
  ApplyConfirmationCollector(eventBus.events())
    .collect(ApplyConfirmationActionCollector(action))
}
