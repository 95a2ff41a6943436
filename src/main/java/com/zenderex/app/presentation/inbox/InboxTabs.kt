/*
 * Defines the inbox's two tabs, each pairing a zero-based position with the string resource id of
 * its label.
 */
package com.zenderex.app.presentation.inbox

import com.lorsalin.jobr.R.string as StringRes

enum class InboxTabs(
    val position: Int,
    val label: Int,
) {
    MESSAGES(
        position = 0,
        label = StringRes.messagesTabLabel,
    ),
    NOTIFICATIONS(
        position = 1,
        label = StringRes.notificationsTabLabel,
    ),
}
