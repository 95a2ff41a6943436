package com.zenderex.app.messagecenter.presentation.conversationslist

import com.lorsalin.jobr.R
import com.zenderex.app.messagecenter.domain.Conversation
import com.zenderex.app.messagecenter.presentation.ConversationItemMapper
import com.zenderex.app.util.HtmlParser
import strings.StringsProvider

/**
 * Turns conversations into list rows: named after the employer's sender (or the company when no
 * one signed), the last message as plain text, and its time as the message center shows times.
 */
class ConversationsListHelper(
    private val stringsProvider: StringsProvider,
    private val itemMapper: ConversationItemMapper,
    private val htmlParser: HtmlParser,
) {

    fun create(
        conversations: List<Conversation>,
        onActionClick: (ConversationListViewItem) -> Unit,
        onSwipeClick: (ConversationListViewItem) -> Unit,
    ): List<ConversationListViewItem> = conversations.map { conversation ->
        val organization = conversation.companyName.orEmpty()
        val lastMessage = conversation.lastMessage
        ConversationListViewItem(
            conversationId = conversation.id,
            senderName = conversation.senderName
                ?: conversation.companyName
                ?: stringsProvider.getString(R.string.myjobs_conversation_unknown_sender),
            senderOrganization = organization,
            preview = lastMessage?.text?.let(htmlParser::parse) ?: conversation.subject.orEmpty(),
            date = lastMessage?.sentAt,
            time = lastMessage?.sentAt?.let(itemMapper::toPresentationTime).orEmpty(),
            unreadCount = conversation.unreadCount,
            onClick = onActionClick,
            onSwipe = onSwipeClick,
        )
    }
}
