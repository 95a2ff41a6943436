package result

/**
 * The outcome of an operation: [Success] with its value, or [Failure] with what went wrong.
 *
 * @param V the type of a successful value
 * @param E the type of a failure's value
 */
sealed class Result<out V, out E> {

    data class Success<out V>(val value: V) : Result<V, Nothing>()

    data class Failure<out E>(val value: E) : Result<Nothing, E>()
}
