/*
 * Runs two interactor steps whenever the observed lifecycle reaches ON_START. The work is started
 * through launchInScope, with the injected scope as its receiver, rather than from the lifecycle
 * itself.
 */
package com.zenderex.app

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alsatro.utils.coroutines.launchInScope
import com.zenderex.app.domain.appbehavior.AppBehaviorInteractor
import com.zenderex.app.domain.job.AppJobInteractor
import kotlinx.coroutines.CoroutineScope

@StabilityInferred(parameters = 0)
class AppLifecycleListener(
    private val appBehaviorInteractor: AppBehaviorInteractor,
    private val appJobInteractor: AppJobInteractor,
    private val globalScope: CoroutineScope
) : LifecycleObserver {


    /**
     * This fires on every ON_START event, so both steps repeat on each start, not only the first.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        with(globalScope) {
            // One coroutine runs both calls in order, so the stored paid offsite jobs wait for
            // markPre830DataCleared.
            launchInScope {
                appBehaviorInteractor.markPre830DataCleared()
                appJobInteractor.applyToStoredPaidOffsiteJobs()
            }
        }
    }
}
