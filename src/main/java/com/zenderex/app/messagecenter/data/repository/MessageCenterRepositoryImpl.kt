/*
 * Adapts MessageCenterSource calls into MessageCenterRepository results: each method fetches raw
 * data from the source and, except deletion, passes it through MessageCenterMapper. Search,
 * listing and deletion turn source exceptions into domain errors, and report some of them through
 * ErrorReporter first; sending a message and loading messages let any source exception pass
 * through unchanged.
 */
package com.zenderex.app.messagecenter.data.repository

import com.zenderex.app.data.network.ApiException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.domain.errors.DataSourceError
import com.zenderex.app.domain.errors.IncorrectSearchQueryLengthException
import com.zenderex.app.domain.errors.RetryableDataSourceError
import com.zenderex.app.messagecenter.data.network.MessageCenterMapper
import com.zenderex.app.messagecenter.data.network.MessageCenterSource
import com.zenderex.app.messagecenter.domain.MessageCenterRepository
import java.util.concurrent.CancellationException
import message.MessageContent
import logging.ErrorReporter

/**
 * @see MessageCenterRepository
 */
internal class MessageCenterRepositoryImpl(
    private val source: MessageCenterSource,
    private val mapper: MessageCenterMapper,
) : MessageCenterRepository {

    @Throws(DataSourceError::class, IncorrectSearchQueryLengthException::class)
    override suspend fun searchInConversations(query: String) = try {
        mapper.mapConversations(source.searchInConversations(query))
    } catch (e: ApiException) {
        throw IncorrectSearchQueryLengthException
    } catch (e: NetworkException) {
        throw DataSourceError()
    } catch (e: CancellationException) {
        ErrorReporter.report(e)
        throw e
    }

    /**
     * Only the message text reaches the source.
     */
    override suspend fun sendMessageToConversation(query: String, message: MessageContent) =
        mapper.mapSendMessageResponse(source.sendMessageToConversation(query, message.text))

    @Throws(RetryableDataSourceError::class)
    override suspend fun getConversations(page: Int, size: Int) = try {
        mapper.mapConversations(source.getConversations(page, size))
    } catch (e: NextServiceException) {
        ErrorReporter.report(e)
        throw RetryableDataSourceError()
    } catch (e: CancellationException) {
        ErrorReporter.report(e)
        // A new CancellationException is thrown here, so the original's message and cause are not
        // carried to the caller.
        throw CancellationException()
    }

    @Throws(DataSourceError::class)
    override suspend fun deleteConversation(id: String) {
        try {
            source.deleteConversation(id)
        } catch (e: NextServiceException) {
            ErrorReporter.report(e)
            throw DataSourceError()
        } catch (e: CancellationException) {
            ErrorReporter.report(e)
            throw e
        }
    }

    override suspend fun getMessages(id: String) = mapper.mapMessages(source.getMessages(id))
}
