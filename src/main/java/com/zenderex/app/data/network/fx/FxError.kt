package com.zenderex.app.data.network.fx

import java.io.IOException

/**
 * What an Fx API source raises when a call fails: the server answered with an error status
 * ([FxHttpError]), the request never got an answer ([FxNetworkError]), or something else went
 * wrong on the way ([FxMessageError]).
 */
sealed interface FxError

/**
 * The server answered with [statusCode]; [errorMessage] tells where or why, when known.
 */
data class FxHttpError(
    val statusCode: Int,
    val errorMessage: String?,
) : FxError {

    fun code(): Int = statusCode
}

/**
 * The request failed in transport (no connection, time-out, broken stream).
 */
data class FxNetworkError(
    val exception: IOException,
) : FxError

/**
 * Any other failure, with its message when it had one.
 */
data class FxMessageError(
    val message: String?,
) : FxError

/**
 * A one-line description of the error, for logs and for the failures passed on to screens.
 */
fun FxError.toErrorMessage(): String = when (this) {
    is FxHttpError -> "HTTP $statusCode" + (errorMessage?.let { ": $it" } ?: "")
    is FxNetworkError -> "Network error: ${exception.message.orEmpty()}"
    is FxMessageError -> message ?: "Unknown error"
}
