package com.alsatro.utils.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts [block] as one new coroutine of this scope; its steps run in order.
 */
fun CoroutineScope.launchInScope(block: suspend CoroutineScope.() -> Unit): Job = launch(block = block)
