package com.zenderex.app.util

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart

/**
 * Runs [block] once when collected and again on every [RefreshFlow.refresh], each run replacing
 * the flow of the one before.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> RefreshFlow.flatMapOnRestart(block: () -> Flow<T>): Flow<T> =
    onStart { emit(Unit) }.flatMapLatest { block() }
