package com.zenderex.app.messagecenter.domain

import com.zenderex.app.messagecenter.presentation.conversation.ConversationRecyclerData
import message.MessageContent

/**
 * The signed-in user's conversations with employers.
 */
interface MessageCenterRepository {

    /** The conversations that have a message matching [query]. */
    suspend fun searchInConversations(query: String): List<Conversation>

    /** Sends [message] to the conversation [query] names; returns the message as stored. */
    suspend fun sendMessageToConversation(query: String, message: MessageContent): ConversationRecyclerData

    /** The [page]th page of [size] conversations, most recent first. */
    suspend fun getConversations(page: Int, size: Int): List<Conversation>

    suspend fun deleteConversation(id: String)

    /** The messages of the conversation [id], oldest first. */
    suspend fun getMessages(id: String): List<ConversationRecyclerData>
}
