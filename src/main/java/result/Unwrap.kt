package result

/**
 * The success value, or null for a failure.
 */
fun <V, E> Result<V, E>.unwrap(): V? = when (this) {
    is Result.Success -> value
    is Result.Failure -> null
}
