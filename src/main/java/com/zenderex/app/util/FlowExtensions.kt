/*
 * Runs an action on only the first value of each collection, because onStart clears the flag
 * whenever collection restarts.
 */
package com.zenderex.app.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

fun <T> Flow<T>.onFirst(action: suspend (T) -> Unit): Flow<T> {
    var firstEmitted = false

    return this.onStart {
        firstEmitted = false
    }.onEach { value ->
        if (!firstEmitted) {
            action(value)
        }
        firstEmitted = true
    }
}
