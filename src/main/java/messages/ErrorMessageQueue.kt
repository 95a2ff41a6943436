package messages

import com.Identifiable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The messages a screen still has to show, oldest first. A screen shows them from [errors] and
 * dismisses each by its id once shown; a message stays queued until then.
 */
class ErrorMessageQueue<T : Identifiable> {

    private val queue = MutableStateFlow<List<T>>(emptyList())

    fun add(message: T) {
        queue.update { it + message }
    }

    /**
     * Removes the message with this id; an unknown id changes nothing.
     */
    fun dismiss(id: String) {
        queue.update { messages -> messages.filterNot { it.id == id } }
    }

    fun errors(): StateFlow<List<T>> = queue.asStateFlow()
}
