/*
 * Holds a snackbar's content, duration and result callback. Each instance gets a random id, but
 * equality, hashing and text output use only the three constructor values.
 */
package com.zenderex.app.util

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import com.Identifiable
import java.util.UUID

/**
 * A [SnackbarMessage] represents a message for [SnackbarHost] that you show on screen temporarily.
 */
class SnackbarMessage(
    val message: SnackbarContent,
    val duration: SnackbarDuration = SnackbarDuration.Short,
    val snackbarResult: (SnackbarResult) -> Unit = {}
) : Identifiable {
    // Generated once per instance, so two equal messages still have different ids.
    private val uuid: String = UUID.randomUUID().toString()

    override val id: String
        get() = uuid

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SnackbarMessage) return false

        if (message != other.message) return false
        if (duration != other.duration) return false

        // The callbacks are compared with the function objects' own equals, so messages built with
        // separate callbacks may be unequal.
        if (snackbarResult != other.snackbarResult) return false

        return true
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        // The id is left out here, just as in equals, so equal messages hash alike.
        result = 31 * result + duration.hashCode()
        result = 31 * result + snackbarResult.hashCode()
        return result
    }

    override fun toString(): String {
        return "SnackbarMessage(message=$message, duration=$duration, snackbarResult=$snackbarResult)"
    }
}
