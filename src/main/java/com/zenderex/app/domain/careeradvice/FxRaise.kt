package com.zenderex.app.domain.careeradvice

import arrow.core.raise.Raise
import com.zenderex.app.data.network.fx.FxError

/**
 * The Fx API sources take a `Raise<Any>` and raise only [FxError]s through it; this hands such a
 * source the repository's `Raise<FxError>`. Anything else raised through it is a programming error.
 */
internal fun Raise<FxError>.anyRaise(): Raise<Any> {
    val errors = this
    return object : Raise<Any> {
        override fun raise(r: Any): Nothing = when (r) {
            is FxError -> errors.raise(r)
            else -> throw IllegalStateException("Unexpected error raised by an Fx API source: $r")
        }
    }
}
