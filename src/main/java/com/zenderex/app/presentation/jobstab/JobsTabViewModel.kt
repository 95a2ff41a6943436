/*
 * Decides from the guest mode which tab visibility to expose and which commands to send to the
 * view. onCreatedView loads the visibility and keeps its job, so onStarted can wait for it before
 * it sends anything. Attach and detach commands are sent only in guest mode.
 */
package com.zenderex.app.presentation.jobstab

import base.BaseViewModel
import com.zenderex.app.domain.user.AppModeInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class JobsTabViewModel(
    private val appModeInteractor: AppModeInteractor,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {

    /**
     * Holds the load started by onCreatedView. It stays null until then, and in that case
     * onStarted does not wait.
     */
    private var job: Job? = null

    /**
     * Starts as visible and is replaced once createViewState finishes, so anything read earlier
     * sees this default.
     */
    var visibilityState = TabVisibility.visible()
    val stateLiveData = SingleLiveEvent<Command>()

    private suspend fun createViewState(): JobsTabViewState {
        // Guest mode gives visible, and every other mode gives hidden.
        return if (appModeInteractor.isGuestMode()) TabVisibility.visible() else TabVisibility.hidden()
    }

    fun onCreatedView() {
        job = launch {
                visibilityState = createViewState()
                stateLiveData.value = ShowMySearchesCommand
            }
    }

    fun onSaveMenuClicked() {
        launch {
            // Guests get the gate command, and other users go straight to their jobs.
            if(appModeInteractor.isGuestMode()) {
                stateLiveData.value = ShowSavedJobsGateCommand
            } else {
                stateLiveData.value = OpenMyJobsCommand
            }
        }
    }

    /**
     * First we wait for the view state to load, then attach listeners.
     */
    fun onStarted() {
        launch {
            // Joining a null or finished job returns at once.
            job?.join()
            if (appModeInteractor.isGuestMode()){
                stateLiveData.value = AttachListenersCommand
            }
        }
    }

    fun onStopped() {
        launch {
            if(appModeInteractor.isGuestMode()) {
                stateLiveData.value = DetachListenersCommand
            }
        }
    }

}
