/*
 * Two gesture values, click and swipe; JobContextAnalytics holds one as its nullable applyAction.
 */
package com.zenderex.app.domain.analytics

enum class ApplyAction {
  CLICK, SWIPE
}
