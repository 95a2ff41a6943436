package base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * A view model that is itself the scope of its coroutines: `launch { }` runs on the dispatcher
 * given here, a failing child does not cancel the others, and all are cancelled when the view
 * model is cleared.
 */
abstract class BaseViewModel(dispatcher: CoroutineDispatcher) : ViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatcher

    override fun onCleared() {
        cancel()
        super.onCleared()
    }
}
