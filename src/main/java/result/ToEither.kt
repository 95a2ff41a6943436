package result

import arrow.core.Either

/**
 * Success as Right, Failure as Left, each with its value.
 */
fun <V, E> Result<V, E>.toEither(): Either<E, V> =
    when (this) {
        is Result.Success -> Either.Right(value)
        is Result.Failure -> Either.Left(value)
    }
