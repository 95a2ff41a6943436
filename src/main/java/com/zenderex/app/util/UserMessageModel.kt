package com.zenderex.app.util

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import com.Identifiable
import java.util.concurrent.atomic.AtomicLong

/**
 * A message queued for the user and shown as a snackbar by SnackbarMessageHandler. Each message
 * gets its own [id], by which it is dismissed once shown, so two messages with the same text are
 * still told apart.
 */
data class UserMessage(
    val message: EditExperienceEvent,
    val duration: SnackbarDuration = SnackbarDuration.Short,
    val onResult: (SnackbarResult) -> Unit = {},
    override val id: String = nextId.incrementAndGet().toString(),
) : Identifiable {
    private companion object {
        val nextId = AtomicLong()
    }
}
