package com.zenderex.app.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The snackbar messages a screen's view model has queued for the user, oldest first, as
 * [SnackbarMessageHandler] shows them. A shown message is dismissed by its id (the message's
 * numeric id as text, as the view models pass it on).
 */
class UserMessageQueue {

    private val queue = MutableStateFlow<List<UserMessage>>(emptyList())

    fun add(message: UserMessage) {
        queue.update { it + message }
    }

    fun dismiss(id: String) {
        queue.update { messages -> messages.filterNot { it.id.toString() == id } }
    }

    fun errors(): StateFlow<List<UserMessage>> = queue.asStateFlow()
}
