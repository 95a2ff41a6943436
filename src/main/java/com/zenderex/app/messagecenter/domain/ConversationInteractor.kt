/*
 * Wraps MessageCenterRepository calls for the message center and adds input checks and error
 * mapping to two of them. getMessages turns a NextServiceException into a
 * MessageDataSourceException and any other failure into an empty list. searchMessages rejects
 * out-of-range query lengths before reaching the repository. The remaining methods pass their
 * arguments straight through.
 */
package com.zenderex.app.messagecenter.domain

import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.domain.errors.DataSourceError
import com.zenderex.app.domain.errors.IncorrectSearchQueryLengthException
import com.zenderex.app.domain.errors.RetryableDataSourceError
import com.zenderex.app.messagecenter.domain.exceptions.MessageDataSourceException
import com.zenderex.app.messagecenter.presentation.conversation.ConversationRecyclerData
import logging.Logger
import message.MessageContent as ReplyContent
import java.util.concurrent.CancellationException

class ConversationInteractor(
    private val messageCenterRepository: MessageCenterRepository
) {
    @Throws(DataSourceError::class)
    suspend fun sendMessage(message: String) {
        messageCenterRepository.deleteConversation(message)
    }

    suspend fun getMessages(conversationId: String): List<ConversationRecyclerData> {
        return try {
            messageCenterRepository.getMessages(conversationId)
        } catch (e: Throwable) {
            Logger.logException(e)
            // Every failure is logged, including cancellations. Cancellation is rethrown so the
            // coroutine still stops. Any failure other than NextServiceException quietly yields an
            // empty list.
            if (e is CancellationException) throw e else if (e is NextServiceException) {
                throw MessageDataSourceException("We could not fetch the messages")
            } else listOf()
        }
    }

    @Throws(DataSourceError::class, IncorrectSearchQueryLengthException::class)
    suspend fun searchMessages(query: String): List<Conversation> {
        // Accepted lengths are 1 to 50 characters, so a 50-character query reaches the repository
        // and a 51-character one throws. A whitespace-only query passes, since only length is
        // checked.
        if (query.isEmpty() || query.length > 50) throw IncorrectSearchQueryLengthException
        return messageCenterRepository.searchInConversations(query);
    }

    suspend fun sendReply(conversationId: String, reply: String) =
        messageCenterRepository.sendMessageToConversation(conversationId, ReplyContent.fromText(reply))

    @Throws(RetryableDataSourceError::class)
    suspend fun getConversations(offset: Int, limit: Int) =
        messageCenterRepository.getConversations(offset, limit)

    private companion object
}
