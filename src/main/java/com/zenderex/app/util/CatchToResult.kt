package com.zenderex.app.util

import logging.Logger
import result.Result
import kotlin.coroutines.cancellation.CancellationException

/**
 * Any Exception other than cancellation is reported with the tag, and the caller receives an empty Failure.
 */
suspend fun <T : Any> catchToResult(tag: String, block: suspend () -> T): Result<T, Unit> {
    return try {
        Result.Success(block.invoke())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger.report(e, "$tag. ${e.message}")
        Result.Failure(Unit)
    }
}
