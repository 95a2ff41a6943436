package com.alsatro.utils.base

/**
 * The outcome of an operation: [Data] with its value, or [Error] with what went wrong.
 */
sealed class Result<out T> {

    data class Data<out T>(val data: T) : Result<T>()

    data class Error(val error: Any) : Result<Nothing>()
}
