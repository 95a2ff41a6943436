/*
 * Shows user messages in a snackbar one at a time and builds messages from string resources. The
 * handler shows only the head of the list. When that snackbar ends, the message's own callback
 * runs and its id goes back to the caller, so the next message appears only after the caller drops
 * the head.
 */
package com.zenderex.app.util

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.lorsalin.jobr.R.string as StringRes

@Composable
fun SnackbarMessageHandler(
    messages: List<UserMessage>,
    snackbarHostState: SnackbarHostState,
    onSnackbarDismissed: (snackbarId: String) -> Unit
) {
    val currentMessage = messages.firstOrNull() ?: return
    val message = currentMessage.message.resolveMessage()

    // Keyed on the message, so a new list head cancels this effect and starts a fresh snackbar.
    LaunchedEffect(currentMessage) {
        val dismissResult = snackbarHostState.showSnackbar(
            message,
            duration = currentMessage.duration
        )
        currentMessage.onResult(dismissResult)
        onSnackbarDismissed(currentMessage.id)
    }
}

@Composable
fun EditExperienceEvent.resolveMessage(): String {
    return when (val message = this) {
        is EditExperienceEvent.Resource -> stringResource(message.resId, *message.formatArg)
    }
}

fun unknownErrorMessage() =
    UserMessage(
        message = EditExperienceEvent.of(StringRes.UNKNOWN_ERROR)
    )

fun formatMessage(messageResId: Int, vararg formatArgs: Any) =
    UserMessage(message = EditExperienceEvent.of(messageResId, formatArgs))
