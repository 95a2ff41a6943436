/*
 * Wraps the message center web service for coroutine callers. Each public call first gets a token
 * from token(), then passes it with apiKey and its own arguments to the matching service method. A
 * missing token is logged and turned into a coroutine cancellation, so callers see no error. Any
 * other failure goes through toFailure, which reports and maps HTTP errors, turns I/O errors into
 * NetworkException and rethrows everything else unchanged.
 */
package com.zenderex.app.messagecenter.data.network

import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.domain.errors.EmptyTokenError
import logging.Logger
import mapping.ErrorMapper
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * apiKey is sent on every request next to the token, while nextDependencies is only handed to
 * NextServiceApiSource.
 */
internal class MessageCenterSource(
    private val apiKey: String,
    private val messageCenterWebService: MessageCenterWebService,
    nextDependencies: NextDependencies,
) : NextServiceApiSource(nextDependencies) {

    /**
     * Returns whatever the service returns for the page that starts at offset and holds at most
     * limit items.
     */
    suspend fun getConversations(offset: Int, limit: Int) = try {
        val token = token()
        messageCenterWebService.getConversations(token, apiKey, offset, limit)
    } catch (e: EmptyTokenError) {
        // A missing token cancels the call instead of failing it
        Logger.log(e)
        throw CancellationException()
    } catch (e: Throwable) {
        // A CancellationException from cancelling the coroutine also lands here, matches no
        // earlier branch of toFailure and is rethrown as it is, so cancellation still propagates.
        throw e.toFailure(ErrorHandlers)
    }

    /**
     * Unlike the other calls this returns Unit and drops the service result.
     */
    suspend fun deleteConversation(conversationId: String) {
        try {
            val token = token()
            messageCenterWebService.deleteConversation(token, conversationId, apiKey)
        } catch (e: EmptyTokenError) {
            Logger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw e.toFailure(ErrorHandlers)
        }
    }

    suspend fun searchInConversations(query: String) = try {
        val token = token()
        messageCenterWebService.searchInConversations(token, apiKey, query)
    } catch (e: EmptyTokenError) {
        Logger.log(e)
        throw CancellationException()
    } catch (e: Throwable) {
        throw e.toFailure(ErrorHandlers)
    }

    suspend fun getMessages(conversationId: String) = try {
        val token = token()
        messageCenterWebService.getMessages(token, conversationId, apiKey)
    } catch (e: EmptyTokenError) {
        Logger.log(e)
        throw CancellationException()
    } catch (e: Throwable) {
        throw e.toFailure(ErrorHandlers)
    }

    suspend fun sendMessageToConversation(conversationId: String, message: String) = try {
        // The message text is wrapped in a DemographicsPagerAdapter, which the service takes as
        // the request body.
        val body = DemographicsPagerAdapter(message)
        val token = token()
        messageCenterWebService.sendMessageToConversation(token, conversationId, apiKey, body)
    } catch (e: EmptyTokenError) {
        Logger.log(e)
        throw CancellationException()
    } catch (e: Throwable) {
        throw e.toFailure(ErrorHandlers)
    }

    // Maps a failed call to the error that is passed on to the caller
    private fun Throwable.toFailure(errorMapper: ErrorMapper): Throwable = when (this) {
        is LoggingUrlException -> mapException(this, errorMapper)
        is HttpException -> {
            // The HTTP error is reported before it is mapped, whichever of the two mappings then
            // produces the result.
            HttpHelper.report(this)
            // When errorMapper returns null for this error, the client parses the HttpException
            // instead.
            errorMapper(this) ?: client.parseHttpException(this)
        }
        is IOException -> NetworkException(message.orEmpty())
        else -> this
    }
}
