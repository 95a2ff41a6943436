package com.zenderex.app.messagecenter.data.network

import com.zenderex.app.messagecenter.data.exceptions.InvalidDateTimeException
import com.zenderex.app.messagecenter.data.exceptions.InvalidSenderTypeException
import com.zenderex.app.messagecenter.domain.Conversation
import com.zenderex.app.messagecenter.domain.models.SenderType
import com.zenderex.app.messagecenter.presentation.conversation.ConversationRecyclerData
import dates.TimeConverter

/**
 * Turns the message center service's answers into the app's conversations and messages. A
 * message whose sender type or send time can't be read is an error
 * ([InvalidSenderTypeException], [InvalidDateTimeException]), not a message to guess at.
 */
class MessageCenterMapper(
    private val timeConverter: TimeConverter,
) {

    fun mapConversations(page: ConversationsPageDto): List<Conversation> = page.conversations.map { dto ->
        val lastMessage = dto.lastMessage?.let(::mapMessage)
        Conversation(
            id = dto.id,
            subject = dto.subject,
            companyName = dto.companyName,
            jobTitle = dto.jobTitle,
            // The employer's side of the conversation is named by whoever wrote from it last
            senderName = lastMessage?.takeIf { it.senderType == SenderType.EMPLOYER }?.senderName,
            lastMessage = lastMessage,
            unreadCount = dto.unreadCount,
        )
    }

    fun mapSendMessageResponse(message: MessageDto): ConversationRecyclerData = mapMessage(message)

    fun mapMessages(messages: MessagesDto): List<ConversationRecyclerData> = messages.messages.map(::mapMessage)

    private fun mapMessage(dto: MessageDto): ConversationRecyclerData = ConversationRecyclerData(
        id = dto.id,
        text = dto.text,
        senderType = mapSenderType(dto.senderType),
        senderName = dto.senderName,
        sentAt = timeConverter.toDate(dto.sentDateTime)?.time ?: throw InvalidDateTimeException(),
    )

    private fun mapSenderType(value: String): SenderType =
        SenderType.entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
            ?: throw InvalidSenderTypeException()
}
