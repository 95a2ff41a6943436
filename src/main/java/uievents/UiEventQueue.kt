package uievents

import com.Identifiable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Events for a screen that stay queued, in the order sent, until the screen dismisses each by its
 * id (a snackbar shown, a dialog answered); a screen that comes back finds those not yet handled.
 */
class UiEventQueue<T : Identifiable> {

    private val queue = MutableStateFlow<List<T>>(emptyList())

    val events: StateFlow<List<T>> = queue.asStateFlow()

    fun send(event: T) {
        queue.update { it + event }
    }

    fun dismiss(id: String) {
        queue.update { events -> events.filterNot { it.id == id } }
    }
}
