package com

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/**
 * Waits for the future without blocking the caller's thread: its result, or the failure it
 * completed with. Cancelling the caller interrupts the wait.
 */
suspend fun <T> Future<T>.awaitFuture(): T =
    runInterruptible(Dispatchers.IO) {
        try {
            get()
        } catch (e: ExecutionException) {
            throw e.cause ?: e
        }
    }
