package com.zenderex.app.util

import androidx.lifecycle.MutableLiveData

/**
 * Replaces the value with [transform] of it; the current value is both the receiver and the
 * argument of [transform]. Nothing happens while there is no value.
 */
fun <T> MutableLiveData<T>.update(transform: T.(T) -> T) {
    val current = value ?: return
    value = current.transform(current)
}
