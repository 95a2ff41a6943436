/*
 * Runs the conditions one at a time, in list order, inside a coroutine launched on the given
 * scope. Each condition can let the flow go on, end it, or send a PushPermissionCommand to
 * navigationFlow. Any failure other than cancellation is reported and ends the flow.
 */
package com.zenderex.app.pushpermissiondialog.flow

import com.alsatro.utils.coroutines.safeLaunch
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig as AdPlacement
import com.zenderex.app.pushpermissiondialog.flow.conditions.FlowCondition
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import navigation.PushPermissionCommand
import java.util.concurrent.CancellationException

class PushPermissionDialogFlow(
    private val conditions: List<FlowCondition>,
    globalScope: CoroutineScope
) {
    private val scope = globalScope

    /**
     * This flow keeps no replay and no buffer, so emit waits for active collectors. A command
     * emitted while nothing is collecting is lost, so collectors must subscribe before start.
     */
    private val navigationEvents = MutableSharedFlow<PushPermissionCommand>()
    val navigationFlow: SharedFlow<PushPermissionCommand> = navigationEvents.asSharedFlow()

    fun start(configuration: AdPlacement) {
        scope.safeLaunch { executeNavigationSteps(configuration) }
    }

    private suspend fun executeNavigationSteps(
        configuration: AdPlacement
    ) {
        try {
            // A CommandStep emits its command and then moves on to the next condition. A StopStep
            // returns at once and skips every later condition.
            conditions.forEach { condition ->
                when (val commandToPerform = condition.execute(configuration)) {
                    is FlowStep.ContinueStep -> Unit // Continue to the next step
                    is FlowStep.StopStep -> return@executeNavigationSteps
                    is FlowStep.CommandStep -> navigationEvents.emit(commandToPerform.command)
                }
            }
        } catch (error: Throwable) {
            // Cancellation is rethrown so that cancelling the scope still stops the coroutine,
            // rather than being logged as an error.
            if (error is CancellationException) throw error
            Logger.ErrorReporter.report(error, "Something went wrong in the push permission dialog flow")
        }
    }
}
