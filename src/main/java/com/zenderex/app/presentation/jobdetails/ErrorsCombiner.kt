/*
 * Concatenates two lists into a new one, errors first, keeping duplicates: [a] and [b, a] give [a,
 * b, a].
 */
package com.zenderex.app.presentation.jobdetails

private object ErrorsCombiner {
    suspend operator fun invoke(errors: List<Any?>, autoInitErrors: List<Any?>) =
        errors + autoInitErrors
}
