package com.zenderex.app.util

import androidx.annotation.StringRes

/**
 * The text of a message shown to the user, kept as a string resource and its format arguments so
 * that it is resolved against the current configuration when shown (see resolveMessage).
 */
sealed class EditExperienceEvent {

    data class Resource(
        @StringRes val resId: Int,
        val formatArg: Array<out Any>,
    ) : EditExperienceEvent() {

        // Arrays compare by identity; two messages with the same resource and arguments are equal.
        override fun equals(other: Any?): Boolean =
            other is Resource && resId == other.resId && formatArg.contentEquals(other.formatArg)

        override fun hashCode(): Int = 31 * resId + formatArg.contentHashCode()
    }

    companion object {
        fun of(@StringRes resId: Int): EditExperienceEvent = Resource(resId, emptyArray())

        fun of(@StringRes resId: Int, formatArgs: Array<out Any>): EditExperienceEvent = Resource(resId, formatArgs)
    }
}
