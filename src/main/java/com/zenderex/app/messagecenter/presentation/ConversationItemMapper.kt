package com.zenderex.app.messagecenter.presentation

import com.zenderex.app.messagecenter.domain.models.SenderType
import com.zenderex.app.messagecenter.presentation.conversation.ConversationRecyclerData
import datetime.DateTimeHelper
import strings.StringsProvider
import time.TimeProvider

/**
 * Readies messages for the conversation screen: when each was sent, as the screen shows it, and
 * who sent the employer's messages.
 */
class ConversationItemMapper(
    stringsProvider: StringsProvider,
    timeProvider: TimeProvider,
) {

    private val dateTimeFormatter = MessageCenterDateTimeFormatter(stringsProvider, DateTimeHelper(timeProvider))

    /**
     * [messages] with their times filled in; employer messages without a sender name take
     * [senderName], the name the conversation is with.
     */
    fun toViewItems(messages: List<ConversationRecyclerData>, senderName: String): List<ConversationRecyclerData> =
        messages.map { message ->
            message.copy(
                senderName = when (message.senderType) {
                    SenderType.EMPLOYER -> message.senderName ?: senderName
                    SenderType.CANDIDATE -> message.senderName
                },
                time = toPresentationTime(message.sentAt),
            )
        }

    /** When [timestamp] was, as the message center shows it. */
    fun toPresentationTime(timestamp: Long): String = dateTimeFormatter.toPresentationTime(timestamp)
}
