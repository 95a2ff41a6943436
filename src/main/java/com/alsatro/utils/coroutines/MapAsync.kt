package com.alsatro.utils.coroutines

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Runs [transform] on every element concurrently and returns the results in the elements' order,
 * once all are done. The first failure cancels the others and is rethrown.
 */
suspend fun <T, R> Iterable<T>.mapAsync(transform: suspend (T) -> R): List<R> =
    coroutineScope {
        map { element -> async { transform(element) } }.awaitAll()
    }
