/*
 * Runs an ordered list of navigation steps for a deeplink command and remembers which step was
 * running, so a later call can restart from it. start runs the whole list, while resume needs an
 * earlier run to have stopped partway. A step failing with AppUpdateNeededException becomes an
 * event on navigationResult. Other failures are reported and end the run.
 */
package com.zenderex.app.navigation.deeplinks

import base.BaseViewModel
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.navigation.deeplinks.exceptions.AppUpdateNeededException
import com.zenderex.app.navigation.deeplinks.exceptions.NavigationException
import com.zenderex.app.navigation.deeplinks.steps.DeeplinkNavigationStep
import com.zenderex.app.navigation.deeplinks.steps.DeeplinkNavigationStepsProvider
import java.util.concurrent.CancellationException
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import event.AppUpdateNeededEvent

/**
 * The [DeeplinkNavigationFlow] executes the [DeeplinkNavigationStep]s in order for a deeplink
 * command and can resume from the step that was being executed.
 */
internal class DeeplinkNavigationFlow(
    deeplinkNavigationStepsProvider: DeeplinkNavigationStepsProvider,
    coroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(coroutineDispatcher) {

    /**
     * Read once at construction; the order of this list decides the execution order and where
     * resume restarts.
     */
    private val steps: List<DeeplinkNavigationStep> = deeplinkNavigationStepsProvider.get()

    val navigationResult = SingleLiveEvent<AppUpdateNeededEvent>()

    // Step being executed; kept when the flow stops so that it can be resumed from there.
    private var currentStep: DeeplinkNavigationStep? = null

    fun resume(command: MonsterDeeplinkNavigationCommand) {
        // A null step means no run has started or the last run finished, so there is nothing to
        // resume.
        if (currentStep == null) {
            Logger.ErrorReporter.reportMessage("Navigation flow has no step to resume")
        } else {
            launch {
                executeNavigationSteps(
                    deeplinkNavigationCommand = command,
                    startingStep = currentStep,
                )
            }
        }
    }

    fun start(command: MonsterDeeplinkNavigationCommand) {
        launch {
            executeNavigationSteps(command)
        }
    }

    private suspend fun executeNavigationSteps(
        deeplinkNavigationCommand: MonsterDeeplinkNavigationCommand,
        startingStep: DeeplinkNavigationStep? = null,
    ) {
        runCatching {
            // Example: with steps [A, B, C] and startingStep B, indexOf gives 1 and drop(1) leaves
            // [B, C], so the step that stopped runs again; a null or unknown step gives -1 and the
            // full list runs.
            val stepIndex = steps.indexOf(startingStep)
            val nextSteps = if (stepIndex != -1) {
                steps.drop(stepIndex)
            } else {
                steps
            }

            for (step in nextSteps) {
                // Set before execute so that a step which throws stays recorded for resume.
                currentStep = step
                step.execute(deeplinkNavigationCommand)
            }

            currentStep = null
        }.onFailure { exception ->
            when (exception) {
                is CancellationException -> {
                    // Rethrown so that coroutine cancellation still propagates instead of being
                    // absorbed by runCatching.
                    throw exception
                }
                is NavigationException -> {
                    handleException(exception)
                }
                else -> {
                    Logger.ErrorReporter.reportException(exception, "Something went wrong in the navigation")
                }
            }
        }
    }

    private fun handleException(exception: NavigationException) {
        when (exception) {
            is AppUpdateNeededException -> navigationResult.postValue(
                AppUpdateNeededEvent(exception.updateType),
            )
            else -> {
                Logger.ErrorReporter.reportException(exception, "Something went wrong in the navigation")
            }
        }
    }
}
