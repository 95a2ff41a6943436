package com.zenderex.app.onboarding.presentation.screen.accountcreator.visibility

import arrow.core.Either
import result.Result

/**
 * Runs [action] with the value when the call succeeded; returns the result for chaining.
 */
inline fun <V, E> Result<V, E>.ifSuccess(action: (V) -> Unit): Result<V, E> {
    if (this is Result.Success) action(value)
    return this
}

/**
 * Runs [action] with the error when the call failed; returns the result for chaining.
 */
inline fun <V, E> Result<V, E>.ifError(action: (E) -> Unit): Result<V, E> {
    if (this is Result.Failure) action(value)
    return this
}

/**
 * Runs [action] with the value when the call succeeded (Right); returns the result for chaining.
 */
inline fun <E, V> Either<E, V>.ifSuccess(action: (V) -> Unit): Either<E, V> = onRight(action)

/**
 * Runs [action] with the error when the call failed (Left); returns the result for chaining.
 */
inline fun <E, V> Either<E, V>.ifError(action: (E) -> Unit): Either<E, V> = onLeft(action)
