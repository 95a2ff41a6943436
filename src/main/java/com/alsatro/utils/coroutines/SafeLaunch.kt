package com.alsatro.utils.coroutines

import android.util.Log
import arrow.core.nonFatalOrThrow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private const val TAG = "safeLaunch"

/**
 * Launches [block] in this scope. A non-fatal exception thrown by the block is logged and ends
 * only this coroutine: it neither cancels the scope nor crashes the app. Cancellation and fatal
 * errors are rethrown.
 */
fun CoroutineScope.safeLaunch(block: suspend CoroutineScope.() -> Unit): Job =
    launch {
        try {
            block()
        } catch (e: Throwable) {
            Log.e(TAG, "Coroutine failed", e.nonFatalOrThrow())
        }
    }
