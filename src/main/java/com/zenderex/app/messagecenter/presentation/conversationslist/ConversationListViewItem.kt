package com.zenderex.app.messagecenter.presentation.conversationslist

/**
 * A conversation as the list shows it: who it is with, a preview of its last message, when that
 * was ([date], epoch milliseconds; [time] as shown) and how many messages are unread. A click on
 * the row goes to [onClick], a swipe to [onSwipe], each with the row itself.
 */
data class ConversationListViewItem(
    val conversationId: String,
    val senderName: String,
    val senderOrganization: String,
    val preview: String,
    val date: Long?,
    val time: String,
    val unreadCount: Int,
    val onClick: (ConversationListViewItem) -> Unit,
    val onSwipe: (ConversationListViewItem) -> Unit,
)

/** The list fragment's name for a row. */
typealias ConversationListItem = ConversationListViewItem
